/*
 * Holds shared constants: byte size units, a font file name, tab names and ids, intent extra keys,
 * and the preference key with its two values that record whether the fonts were unpacked.
 */
package com.melvenex.ChuraCharaLand.utils;

/**
 * 定数管理クラス
 */
public class Constants {
	// ファイルサイズ
	/** 1キロバイト */
	public static final long KIRO_BYTE = 1024L;
	/** 1メガバイト */
	public static final long MEGA_BYTE = KIRO_BYTE * KIRO_BYTE;
	/** 1ギガバイト */
	public static final long GIGA_BYTE = MEGA_BYTE * KIRO_BYTE;

	public static final String TYPEFACE_UZURA = "uzura.ttf";
	
	public static final String TAB_NAME_A = "画面１";
	public static final String TAB_NAME_B = "画面２";
	public static final String TAB_NAME_C = "画面３";
	public static final String TAB_NAME_D = "画面４";

	public static final String TAB_DISPLAY_NAME = "DISPLAY_NAME";

	/**
	 * FONT_NOT_LOADED is also the default returned when the FONT_LOAD_FLG key has never been
	 * stored.
	 */
	public static final int FONT_NOT_LOADED = 0;
	public static final int FONT_LOADED = 1;
	public static final String FONT_LOAD_FLG = "FONT_LOAD_FLG";
	
	public static final String SELECT_TAB_ID = "SELECT_TAB_ID";
	public static final String SELECT_CHARA_ID = "SELECT_CHARA_ID";
	
	public static final int TAB_ID_A = 1;
	public static final int TAB_ID_B = 2;
	public static final int TAB_ID_C = 3;
	public static final int TAB_ID_D = 4;

	public Constants(){
	}

}
