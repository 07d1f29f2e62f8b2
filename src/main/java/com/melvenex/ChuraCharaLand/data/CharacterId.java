/*
 * Maps each cell of a three-by-three menu grid to a character id. The ids 0 to 4 are also list
 * indices in ImageResource, so they must stay in the range 0 to 4 with no gaps.
 */
package com.melvenex.ChuraCharaLand.data;

import java.util.ArrayList;

/**
 * 画面に表示する項目と対応するキャラidを定義しておくクラス
 */
public class CharacterId {

	/**
	 * The values of CHARA_ID_1 to CHARA_ID_4 and CHARA_ID_HELP match the order in which
	 * ImageResource adds its entries.
	 */
	public static final int CHARA_ID_1 = 0;
	public static final int CHARA_ID_2 = 1;
	public static final int CHARA_ID_3 = 2;
	public static final int CHARA_ID_4 = 3;
	public static final int CHARA_ID_5 = -1;
	public static final int CHARA_ID_6 = -1;
	public static final int CHARA_ID_7 = -1;
	public static final int CHARA_ID_8 = -1;
	public static final int CHARA_ID_HELP = 4;

	/**
	 * Menu grid with three slots per row; CHARA_ID_5 to CHARA_ID_8 are -1, which marks an empty slot.
	 */
	private static ArrayList<int[]> mlist = new ArrayList<int[]>();

	static {
		int[] a = {CHARA_ID_1, CHARA_ID_2, CHARA_ID_3};
		mlist.add(a);
		int[] b = {CHARA_ID_4, CHARA_ID_5, CHARA_ID_6};
		mlist.add(b);
		int[] c = {CHARA_ID_7, CHARA_ID_8, CHARA_ID_HELP};
		mlist.add(c);
	}

	/**
	 * Returns the single static list itself rather than a copy, so every caller reads the same
	 * three rows.
	 */
	public static ArrayList<int[]> getMenuItem(){
		return mlist;
	}
}
