/*
 * Shows the characters of one area, chosen by the integer extra areano (0 north, 1 middle, 2
 * south), and lets the user select one. onCreate chooses the layout and data table for the area
 * and hides the character and detail views. onWindowFocusChanged runs the inherited margin
 * adjustment with the area's anchoring table. A single touch listener uses the selected field:
 * button1 or button2 reveals a row's views and texts, and button11 and button12 then act on the
 * row last selected.
 */
package com.melvenex.ChuraCharaLand.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melvenex.ChuraCharaLand.HelpActivity;
import com.melvenex.ChuraCharaLand.R;
import com.melvenex.ChuraCharaLand.data.CharacterId;
import com.melvenex.ChuraCharaLand.input.InputActivity;
import com.melvenex.ChuraCharaLand.utils.Constants;

public class DistrictViewActivity extends CxCxCActivity {
	private static final String TAG = "DistrictView";
	/**
	 * Marks rows without a character; selecting such a row disables the intro and register
	 * buttons.
	 */
	private static int INVALID_CHARAID = -1;
	private int areano;
	private int selected = 0;
	/**
	 * Row table of the current area. Row k belongs to button k+1, column 4 is opened as a URL and
	 * column 5 is the character id.
	 */
	private int [][] district_data;
	/** 各部の定義データ */
	private static final int[][] south_datas = {
		// id1, id2, area名, ニックネーム, 紹介文, キャラID
		{ R.id.nanji_l, R.id.nanji_s,   R.string.string13, R.string.string14,  R.string.south_introduce1, CharacterId.CHARA_ID_1 },
		{ R.id.haerun_l, R.id.haerun_s, R.string.string15, R.string.string16, R.string.south_introduce2,   CharacterId.CHARA_ID_2 },
	};
	/**
	 * Middle and north reuse the arthur and eibo view ids with different texts.
	 */
	private static final int[][] middle_datas = {
		{ R.id.arthur_l, R.id.arthur_s,  R.string.string22, R.string.comingsoon, R.string.description, INVALID_CHARAID },
		{ R.id.eibo_l, R.id.eibo_s, R.string.string17, R.string.string18, R.string.south_introduce3,  CharacterId.CHARA_ID_3 },
	};
	private static final int[][] north_datas = {
		{ R.id.arthur_l, R.id.arthur_s,  R.string.string24, R.string.comingsoon, R.string.description, INVALID_CHARAID },
		{ R.id.eibo_l, R.id.eibo_s, R.string.string23, R.string.comingsoon, R.string.description, INVALID_CHARAID },
	};
	/**
	 * Detail views shown on each selection; nothing here hides them again.
	 */
	private static final int[] show_views = {
		R.id.relativeLayout3, R.id.text_district, R.id.text_nickname
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		// インテントから参照データ取得
		Bundle extras = getIntent().getExtras();
		// areano must be 0, 1 or 2, because it indexes both the layout list and the data table,
		// and both are ordered north, middle, south.
		areano = extras.getInt("areano");
		
		// 画面レイアウト設定
		int layouts[] = { R.layout.okinawa_north9, R.layout.okinawa_middle9, R.layout.okinawa_south9 };
		setContentView(layouts[areano]);
		
		int[][][] d = { north_datas, middle_datas, south_datas };
		district_data = d[areano];
		// 画面部品の初期化
		int[][] invisible = {
			{ R.id.arthur_l, R.id.eibo_l, R.id.arthur_s, R.id.eibo_s, R.id.text_district, R.id.text_nickname, R.id.relativeLayout3 },
			{ R.id.arthur_l, R.id.eibo_l, R.id.arthur_s, R.id.eibo_s, R.id.text_district, R.id.text_nickname, R.id.relativeLayout3 },
			{ R.id.nanji_l, R.id.haerun_l, R.id.nanji_s, R.id.haerun_s, R.id.text_district, R.id.text_nickname, R.id.relativeLayout3 },
		};
		// Hides both view pairs of the area and the detail block until a button is pressed.
		for (int i=0; i<invisible[areano].length; i++) {
			findViewById(invisible[areano][i]).setVisibility(View.INVISIBLE);
		}

		int ids4button[] = {
				R.id.button1, R.id.button2, R.id.btn_how_to_use, R.id.button11, R.id.button12
		};
		// All five buttons share one listener, which branches on the view id.
		for (int i=0; i<ids4button.length; i++) {
			findViewById(ids4button[i]).setOnTouchListener(onTouch);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// 画面倍率補正に伴う位置調整
		int[][] adjust_district_north = { // adjustPos
			{ R.id.arthur_l,         adjustPos[1] },
			{ R.id.eibo_l,           adjustPos[1] },
			{ R.id.icon_palm_trees1, adjustPos[1] },
			{ R.id.icon_palm_trees2, adjustPos[1] },
			{ R.id.button1,          adjustPos[7] },
			{ R.id.button2,          adjustPos[7] },
			{ R.id.relativeLayout3,  adjustPos[1] },
		};
		int[][] adjust_district_middle = { // adjustPos
			{ R.id.arthur_l,         adjustPos[1] },
			{ R.id.eibo_l,           adjustPos[1] },
			{ R.id.icon_palm_trees1, adjustPos[1] },
			{ R.id.icon_palm_trees2, adjustPos[1] },
			{ R.id.button1,          adjustPos[7] },
			{ R.id.button2,          adjustPos[7] },
			{ R.id.relativeLayout3,  adjustPos[1] },
		};
		int[][] adjust_district_south = { // adjustPos
			{ R.id.nanji_l,          adjustPos[1] },
			{ R.id.haerun_l,         adjustPos[1] },
			{ R.id.icon_palm_trees1, adjustPos[1] },
			{ R.id.icon_palm_trees2, adjustPos[1] },
			{ R.id.button1,          adjustPos[7] },
			{ R.id.button2,          adjustPos[7] },
			{ R.id.relativeLayout3,  adjustPos[1] },
		};
		
		int[][][] adjust_district = { adjust_district_north, adjust_district_middle, adjust_district_south };
		// With force false, focus changes after the first non-identity adjustment return early, so
		// margins are not scaled twice.
		adjustLayout(R.id.contentsField, adjust_district[areano], false);
	}

	/**
	 * Acts only on ACTION_UP, since ACTION_DOWN just logs. Returning false leaves the event
	 * unconsumed.
	 */
	private View.OnTouchListener onTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			String name = v.getContext().getResources().getResourceEntryName(v.getId());
			switch(e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.v(TAG, "Touch Down " + name);
			break;
			
			case MotionEvent.ACTION_UP:
				Log.v(TAG, "Touch Up " + name);
				switch ( v.getId() ) {
				case R.id.btn_how_to_use:
					// 遊び方
					Intent intentHowToUse = new Intent();
					intentHowToUse.setClass(getApplicationContext(), HelpActivity.class);
					startActivity(intentHowToUse);
				break;
			
				case R.id.button1:
				case R.id.button2:
					// 詳細表示
					for (int i=0; i<show_views.length; i++) {
						findViewById(show_views[i]).setVisibility(View.VISIBLE);
					}
					int oldsel = selected;
					// The selection comes from the last character of the resource entry name:
					// button2 gives 2, which is data row 1.
					selected = Integer.parseInt(name.substring(name.length()-1));
					int s = selected-1;
					findViewById(district_data[s][0]).setVisibility(View.VISIBLE);
					findViewById(district_data[s][1]).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.text_district)).setText(getResources().getString(district_data[s][2]).replace("\n","").replace(" ", ""));
					((TextView)findViewById(R.id.text_nickname)).setText(getResources().getString(district_data[s][3]));
					// A row with INVALID_CHARAID disables the intro and register buttons until a
					// valid row is chosen.
					boolean valid = (district_data[s][5] != INVALID_CHARAID);
					// ボタン制限
					findViewById(R.id.button11).setEnabled(valid);
					findViewById(R.id.button12).setEnabled(valid);
					// The previous row's views are hidden after the new ones are shown.
					// Reselecting the same button keeps them visible, and the first selection has
					// no previous row.
					if (oldsel != 0 && oldsel != selected) {
						s = oldsel-1;
						findViewById(district_data[s][0]).setVisibility(View.INVISIBLE);
						findViewById(district_data[s][1]).setVisibility(View.INVISIBLE);
					}
				break;

				case R.id.button11:
					// 紹介ページ表示
					if(selected != 0){
						int i = selected - 1;
						// The column 4 string is opened as a URI with ACTION_VIEW; before a first
						// selection the button does nothing.
						String url = DistrictViewActivity.this.getResources().getString(district_data[i][4]);
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				break;


				case R.id.button12:
					//登録
					if(selected != 0){
						int i = selected - 1;
						Intent it = new Intent();
						// Passes the input layout and the selected row's character id to
						// InputActivity.
						it.putExtra(InputActivity.LAYOUT_ID,R.layout.input);
						it.setClass(getApplicationContext(), InputActivity.class);
						it.putExtra(Constants.SELECT_CHARA_ID,district_data[i][5] );
						startActivity(it);
					}
				break;
				}
			break;
			} // switch(e)
			return false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the activity, and the event is still passed on to the superclass.
			finish();
			break;
		}
	    return super.onKeyDown(keyCode, event);
	}
}
