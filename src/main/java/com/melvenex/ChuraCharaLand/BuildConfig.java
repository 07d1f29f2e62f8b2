package com.melvenex.ChuraCharaLand;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
