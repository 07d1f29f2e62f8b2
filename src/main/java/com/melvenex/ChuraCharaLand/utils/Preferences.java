package com.melvenex.ChuraCharaLand.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * プリファレンスの設定, 取得用クラス
 * 
 */
public class Preferences {

	/** インスタンス変数(SharedPreferences) **/
	private SharedPreferences prefs = null;
	
	/** インスタンス変数(SharedPreferences.Editor) **/
	private SharedPreferences.Editor editor = null;
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public Preferences(Context context) {
		// Every instance reads and writes the same "PREFS_PRIVATE" file.
		prefs = context.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	/**
	 * プリファレンスからフォントロード状態を取得。
	 * @param key キー
	 * @return フォントロード状態（1：ロード済み）
	 */
	public int getFontLoadFlg( String key ){
		return prefs.getInt(key, Constants.FONT_NOT_LOADED);
	}
	
	/**
	 * プリファレンスにフォントロード状態を設定。
	 * エディタなどでフラグを反映するには、それぞれコミットする必要がある。
	 * @param key キー
	 * @param fontLoadFlg フォントロード状態（1：ロード済み）
	 */
	public void setFontLoadFlg( String key, int fontLoadFlg ) {
		// This is only staged in the editor. Nothing is stored until commit() is called.
		editor.putInt(key, fontLoadFlg);
	}

	/**
	 * Editor の変更を一括コミットするためのメソッド。
	 */
	public void commit() {
		if(editor != null){
			// commit() writes synchronously on the calling thread.
			editor.commit();
		}
	}
}
