/*
 * Holds, for each character, a menu icon and four tabs, where each tab has an array of full-size
 * image resource IDs paired with an array of thumbnail IDs. A static block builds one entry per id
 * from CharacterId and stores it at that id's position in a list. Callers reach the data only
 * through getIconResId, getImgResId and getThumbnailResId. The constructor and setters are private
 * and are called only inside the static block, so the entries are fixed once the class is loaded.
 */
package com.melvenex.ChuraCharaLand.data;

import com.melvenex.ChuraCharaLand.R;
import com.melvenex.ChuraCharaLand.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 各タブ、スクロールコンテンツに表示する画像リソースIDを保持する
 */
public class ImageResource {

	private static List<ImageResource> list = new ArrayList<ImageResource>();

	static {
		// Each entry gets an icon, then for tabs A to D an image array and a thumbnail array of
		// equal length, so position i in one array matches position i in the other.
		ImageResource chara1 = new ImageResource();
		chara1.setMenuIconResId(R.drawable.chara_1_101);
		// Tab A リソース
		chara1.setTabA_ResId(new int[]{
				R.drawable.chara_1_101,
				R.drawable.chara_1_102,
				R.drawable.chara_1_103,
				R.drawable.chara_1_104,
				R.drawable.chara_1_105,
				R.drawable.chara_1_106,
				R.drawable.chara_1_107
		});
		// Tab A サムネイルリソース
		chara1.setTabA_thumbnailResId(new int[]{
				R.drawable.chara_1_101a,
				R.drawable.chara_1_102a,
				R.drawable.chara_1_103a,
				R.drawable.chara_1_104a,
				R.drawable.chara_1_105a,
				R.drawable.chara_1_106a,
				R.drawable.chara_1_107a
		});
		chara1.setTabB_ResId(new int[]{
				R.drawable.chara_1_201,
				R.drawable.chara_1_202,
				R.drawable.chara_1_203,
				R.drawable.chara_1_204,
				R.drawable.chara_1_205,
				R.drawable.chara_1_206,
				R.drawable.chara_1_207
		});
		chara1.setTabB_thumbnailResId(new int[]{
				R.drawable.chara_1_201a,
				R.drawable.chara_1_202a,
				R.drawable.chara_1_203a,
				R.drawable.chara_1_204a,
				R.drawable.chara_1_205a,
				R.drawable.chara_1_206a,
				R.drawable.chara_1_207a
		});
		chara1.setTabC_ResId(new int[]{
				R.drawable.chara_1_301,
				R.drawable.chara_1_302,
				R.drawable.chara_1_303,
				R.drawable.chara_1_304,
				R.drawable.chara_1_305,
				R.drawable.chara_1_306,
				R.drawable.chara_1_307
		});
		chara1.setTabC_thumbnailResId(new int[]{
				R.drawable.chara_1_301a,
				R.drawable.chara_1_302a,
				R.drawable.chara_1_303a,
				R.drawable.chara_1_304a,
				R.drawable.chara_1_305a,
				R.drawable.chara_1_306a,
				R.drawable.chara_1_307a
		});
		chara1.setTabD_ResId(new int[]{
				R.drawable.chara_1_401,
				R.drawable.chara_1_402,
				R.drawable.chara_1_403,
				R.drawable.chara_1_404,
				R.drawable.chara_1_405,
				R.drawable.chara_1_406,
				R.drawable.chara_1_407,
				R.drawable.chara_1_408
		});
		chara1.setTabD_thumbnailResId(new int[]{
				R.drawable.chara_1_401a,
				R.drawable.chara_1_402a,
				R.drawable.chara_1_403a,
				R.drawable.chara_1_404a,
				R.drawable.chara_1_405a,
				R.drawable.chara_1_406a,
				R.drawable.chara_1_407a,
				R.drawable.chara_1_408a
		});
		// ArrayList.add(index, element) needs an index no greater than the current size, so the
		// entries must be added in id order 0, 1, 2, 3, 4; for example, adding CHARA_ID_3 while
		// the list held one entry would throw IndexOutOfBoundsException during class loading.
		list.add(CharacterId.CHARA_ID_1, chara1);

		// This character has a single image and thumbnail per tab, so each lookup for it returns a
		// one-element array.
		ImageResource chara2 = new ImageResource();
		chara2.setMenuIconResId(R.drawable.chara_2_101);
		chara2.setTabA_ResId(new int[]{R.drawable.chara_2_101});
		chara2.setTabA_thumbnailResId(new int[]{R.drawable.chara_2_101a});
		chara2.setTabB_ResId(new int[]{R.drawable.chara_2_102});
		chara2.setTabB_thumbnailResId(new int[]{R.drawable.chara_2_201a});
		chara2.setTabC_ResId(new int[]{R.drawable.chara_2_103});
		chara2.setTabC_thumbnailResId(new int[]{R.drawable.chara_2_301a});
		chara2.setTabD_ResId(new int[]{R.drawable.chara_2_401});
		chara2.setTabD_thumbnailResId(new int[]{R.drawable.chara_2_401a});
		list.add(CharacterId.CHARA_ID_2, chara2);

		ImageResource chara3 = new ImageResource();
		chara3.setMenuIconResId(R.drawable.chara_3_101);
		chara3.setTabA_ResId(new int[]{
				R.drawable.chara_3_101,
				R.drawable.chara_3_102,
				R.drawable.chara_3_103,
				R.drawable.chara_3_104
		});
		chara3.setTabA_thumbnailResId(new int[]{
				R.drawable.chara_3_101a,
				R.drawable.chara_3_102a,
				R.drawable.chara_3_103a,
				R.drawable.chara_3_104a
		});
		chara3.setTabB_ResId(new int[]{
				R.drawable.chara_3_201,
				R.drawable.chara_3_202,
				R.drawable.chara_3_203,
				R.drawable.chara_3_204
		});
		chara3.setTabB_thumbnailResId(new int[]{
				R.drawable.chara_3_201a,
				R.drawable.chara_3_202a,
				R.drawable.chara_3_203a,
				R.drawable.chara_3_204a
		});
		chara3.setTabC_ResId(new int[]{
				R.drawable.chara_3_301,
				R.drawable.chara_3_302,
				R.drawable.chara_3_303,
				R.drawable.chara_3_304
		});
		chara3.setTabC_thumbnailResId(new int[]{
				R.drawable.chara_3_301a,
				R.drawable.chara_3_302a,
				R.drawable.chara_3_303a,
				R.drawable.chara_3_304a
		});
		chara3.setTabD_ResId(new int[]{
				R.drawable.chara_3_401,
				R.drawable.chara_3_402,
				R.drawable.chara_3_403,
				R.drawable.chara_3_404
		});
		chara3.setTabD_thumbnailResId(new int[]{
				R.drawable.chara_3_401a,
				R.drawable.chara_3_402a,
				R.drawable.chara_3_403a,
				R.drawable.chara_3_404a
		});
		// Inserted at index 2, right after the two earlier entries, which keeps the list size
		// equal to the next id.
		list.add(CharacterId.CHARA_ID_3, chara3);

		ImageResource chara4 = new ImageResource();
		chara4.setMenuIconResId(R.drawable.chara_4);
		chara4.setTabA_ResId(new int[]{
				R.drawable.chara_4_101,
				R.drawable.chara_4_102,
				R.drawable.chara_4_103,
				R.drawable.chara_4_104,
				R.drawable.chara_4_105,
				R.drawable.chara_4_106,
				R.drawable.chara_4_107
		});
		chara4.setTabA_thumbnailResId(new int[]{
				R.drawable.chara_4_101a,
				R.drawable.chara_4_102a,
				R.drawable.chara_4_103a,
				R.drawable.chara_4_104a,
				R.drawable.chara_4_105a,
				R.drawable.chara_4_106a,
				R.drawable.chara_4_107a
		});
		chara4.setTabB_ResId(new int[]{
				R.drawable.chara_4_201,
				R.drawable.chara_4_202,
				R.drawable.chara_4_203,
				R.drawable.chara_4_204,
				R.drawable.chara_4_205,
				R.drawable.chara_4_206,
				R.drawable.chara_4_207
		});
		chara4.setTabB_thumbnailResId(new int[]{
				R.drawable.chara_4_201a,
				R.drawable.chara_4_202a,
				R.drawable.chara_4_203a,
				R.drawable.chara_4_204a,
				R.drawable.chara_4_205a,
				R.drawable.chara_4_206a,
				R.drawable.chara_4_207a
		});
		chara4.setTabC_ResId(new int[]{
				R.drawable.chara_4_301,
				R.drawable.chara_4_302,
				R.drawable.chara_4_303,
				R.drawable.chara_4_304,
				R.drawable.chara_4_305,
				R.drawable.chara_4_306,
				R.drawable.chara_4_307
		});
		chara4.setTabC_thumbnailResId(new int[]{
				R.drawable.chara_4_301a,
				R.drawable.chara_4_302a,
				R.drawable.chara_4_303a,
				R.drawable.chara_4_304a,
				R.drawable.chara_4_305a,
				R.drawable.chara_4_306a,
				R.drawable.chara_4_307a
		});
		chara4.setTabD_ResId(new int[]{
				R.drawable.chara_4_401,
				R.drawable.chara_4_402,
				R.drawable.chara_4_403,
				R.drawable.chara_4_404,
				R.drawable.chara_4_405,
				R.drawable.chara_4_406,
				R.drawable.chara_4_407
		});
		chara4.setTabD_thumbnailResId(new int[]{
				R.drawable.chara_4_401a,
				R.drawable.chara_4_402a,
				R.drawable.chara_4_403a,
				R.drawable.chara_4_404a,
				R.drawable.chara_4_405a,
				R.drawable.chara_4_406a,
				R.drawable.chara_4_407a
		});
		list.add(CharacterId.CHARA_ID_4, chara4);

		// The help entry uses empty arrays rather than null, so tab lookups for it return
		// length-zero arrays and a loop over them does nothing.
		ImageResource help = new ImageResource();
		help.setMenuIconResId(R.drawable.icon_help);
		help.setTabA_ResId(new int[]{});
		help.setTabA_thumbnailResId(new int[]{});
		help.setTabB_ResId(new int[]{});
		help.setTabB_thumbnailResId(new int[]{});
		help.setTabC_ResId(new int[]{});
		help.setTabC_thumbnailResId(new int[]{});
		help.setTabD_ResId(new int[]{});
		help.setTabD_thumbnailResId(new int[]{});
		// CHARA_ID_HELP is 4, and the list holds four entries at this point, so this entry has to
		// be added last.
		list.add(CharacterId.CHARA_ID_HELP, help);
	}

	// 単純にインスタンス化されないようにしたいだけ、privateコンストラクタはクラス内でのAPIコールは許可
	private ImageResource(){}
	// フィールド変数
	private int menuIconResId = -1;
	/**
	 * These fields stay null until a setter runs. Every entry in the static block sets all eight,
	 * so for ids 0 to 4 the public lookups return null only when the tab id is unmatched.
	 */
	private int[] tabA_ResId = null;
	private int[] tabA_thumbnailResId = null;
	private int[] tabB_ResId = null;
	private int[] tabB_thumbnailResId = null;
	private int[] tabC_ResId = null;
	private int[] tabC_thumbnailResId = null;
	private int[] tabD_ResId = null;
	private int[] tabD_thumbnailResId = null;

	/**
	 * The accessors are private, so outside code reads the data only through the static lookups
	 * below.
	 */
	private int getMenuIconResId() {
		return menuIconResId;
	}

	private void setMenuIconResId(int menuIconResId) {
		this.menuIconResId = menuIconResId;
	}

	private int[] getTabA_ResId() {
		return tabA_ResId;
	}

	private void setTabA_ResId(int[] tabA_ResId) {
		this.tabA_ResId = tabA_ResId;
	}

	private int[] getTabA_thumbnailResId() {
		return tabA_thumbnailResId;
	}

	private void setTabA_thumbnailResId(int[] tabA_thumbnailResId) {
		this.tabA_thumbnailResId = tabA_thumbnailResId;
	}

	private int[] getTabB_ResId() {
		return tabB_ResId;
	}

	private void setTabB_ResId(int[] tabB_ResId) {
		this.tabB_ResId = tabB_ResId;
	}

	private int[] getTabB_thumbnailResId() {
		return tabB_thumbnailResId;
	}

	private void setTabB_thumbnailResId(int[] tabB_thumbnailResId) {
		this.tabB_thumbnailResId = tabB_thumbnailResId;
	}

	private int[] getTabC_ResId() {
		return tabC_ResId;
	}

	private void setTabC_ResId(int[] tabC_ResId) {
		this.tabC_ResId = tabC_ResId;
	}

	private int[] getTabC_thumbnailResId() {
		return tabC_thumbnailResId;
	}

	private void setTabC_thumbnailResId(int[] tabC_thumbnailResId) {
		this.tabC_thumbnailResId = tabC_thumbnailResId;
	}

	private int[] getTabD_ResId() {
		return tabD_ResId;
	}

	private void setTabD_ResId(int[] tabD_ResId) {
		this.tabD_ResId = tabD_ResId;
	}

	private int[] getTabD_thumbnailResId() {
		return tabD_thumbnailResId;
	}

	private void setTabD_thumbnailResId(int[] tabD_thumbnailResId) {
		this.tabD_thumbnailResId = tabD_thumbnailResId;
	}

	/**
	 * list.get throws IndexOutOfBoundsException for any id outside 0 to 4. That includes the -1
	 * used by CHARA_ID_5 to CHARA_ID_8, so callers must skip empty grid cells before calling this.
	 */
	public static int getIconResId(int charaId) {
		return list.get(charaId).getMenuIconResId();
	}

	/**
	 * The tab id picks one of the four image arrays of the entry at charaId. The returned array is
	 * the stored one, not a copy, so writing into it changes what later calls return.
	 */
	public static int[] getImgResId(int charaId, int tabId) {
		int[] resId = null;

		switch(tabId) {
			case Constants.TAB_ID_A:
				resId = list.get(charaId).getTabA_ResId();
				break;
			case Constants.TAB_ID_B:
				resId = list.get(charaId).getTabB_ResId();
				break;
			case Constants.TAB_ID_C:
				resId = list.get(charaId).getTabC_ResId();
				break;
			case Constants.TAB_ID_D:
				resId = list.get(charaId).getTabD_ResId();
				break;
			// A tab id matching none of the four constants leaves resId null, and null is what the
			// caller receives.
			default:
				break;
		}
		return resId;
	}

	/**
	 * コンテンツタブ表示のサムネイル画像の配列を取得<br>
	 * 該当しないタブの場合は null を返す<br>
	 * リソースは本メソッドを介して参照すること
	 * @param charaId キャラid
	 * @param tabId タブ番号(1～4)
	 * @return サムネイル画像リソースIDの配列
	 */
	public static int[] getThumbnailResId(int charaId, int tabId) {
		// Works like getImgResId but returns thumbnails. Within any entry here, the thumbnail
		// array has the same length as the image array for the same tab; for example, the first
		// character's tab D has eight of each, so one index can be used in both results.
		int[] resId = null;
		switch(tabId) {
			case Constants.TAB_ID_A:
				resId = list.get(charaId).getTabA_thumbnailResId();
				break;
			case Constants.TAB_ID_B:
				resId = list.get(charaId).getTabB_thumbnailResId();
				break;
			case Constants.TAB_ID_C:
				resId = list.get(charaId).getTabC_thumbnailResId();
				break;
			case Constants.TAB_ID_D:
				resId = list.get(charaId).getTabD_thumbnailResId();
				break;
			default:
				break;
		}
		return resId;
	}
}
