/*
 * Shows the main menu: a list of character icons in rows of three, three area buttons and a help
 * button, and on each resume makes sure the bundled fonts have been unpacked into internal
 * storage. A list item click opens the input screen for the chosen character or the help screen,
 * and an area button opens the district view with a zero-based area number. Font unpacking runs in
 * a background task behind a modal loading dialog. A shared preference flag, set only after a
 * fully successful run, makes later resumes skip it.
 */
package com.melvenex.ChuraCharaLand.menu;

import static com.melvenex.ChuraCharaLand.utils.Constants.FONT_LOADED;
import static com.melvenex.ChuraCharaLand.utils.Constants.FONT_LOAD_FLG;
import static com.melvenex.ChuraCharaLand.utils.Constants.SELECT_CHARA_ID;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.melvenex.ChuraCharaLand.HelpActivity;
import com.melvenex.ChuraCharaLand.R;
import com.melvenex.ChuraCharaLand.data.CharacterId;
import com.melvenex.ChuraCharaLand.input.InputActivity;
import com.melvenex.ChuraCharaLand.utils.LoadingDialog;
import com.melvenex.ChuraCharaLand.utils.Preferences;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MenuActivity extends CxCxCActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = "MenuActivity";
	private ListView listView;
	private MenuListAdapter adapter;
	/**
	 * Static, so the rows from CharacterId are fetched once per process and shared by every
	 * instance; each array holds the three character ids of one row.
	 */
	private static ArrayList<int[]> list = CharacterId.getMenuItem();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu9);
		listView = (ListView)findViewById(R.id.menuListView);
		adapter = new MenuListAdapter(this, R.layout.menu_row, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// These buttons use touch listeners rather than click listeners; the three area buttons
		// and the help button share one listener body.
		int[] buttons = new int[]{R.id.button1,R.id.button2,R.id.button3,R.id.btn_how_to_use};
		for( int i=0 ; i<buttons.length ; i++ ){
			Button b = (Button)findViewById(buttons[i]);
			b.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Context context = v.getContext();
					Resources res = context.getResources();
					// The resource entry name, such as "button2", is what the area number is taken
					// from.
					String name = res.getResourceEntryName(v.getId());
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						Log.v(TAG, "Touch Down");						
						break;
					case MotionEvent.ACTION_UP:
						Log.v(TAG, "Touch Up " + name);						
						switch(v.getId()){
						case R.id.button1:
						case R.id.button2:
						case R.id.button3:
							// ボタン名の末尾の数字からエリア番号を求める
							int id=Integer.parseInt(name.substring(name.length()-1))-1;
							Log.v(TAG, "Touch Up " + name + " id=" + id);						
							Intent intent = new Intent();
							intent.putExtra("areano", id);
							intent.setClass(getApplicationContext(), DistrictViewActivity.class);
							startActivity(intent);
							break;
						case R.id.btn_how_to_use:
							intent = new Intent();
							intent.setClass(getApplicationContext(), HelpActivity.class);
							startActivity(intent);
							break;
						}
					}
					// Returning false leaves the event unconsumed, so the button's own
					// pressed-state handling still runs.
					return false;
				}
			});
		}
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Pairs each area button id with the same adjustPos entry, for adjustLayout to apply
		// inside the contents field.
		int[][] adjust = new int[][]{
				{R.id.button1, adjustPos[7]},
				{R.id.button2, adjustPos[7]},
				{R.id.button3, adjustPos[7]}
		};
		adjustLayout(R.id.contentsField, adjust, false);
	}

	/* (non Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		Log.v(TAG,"onResume");
		super.onResume();
		Preferences pref = new Preferences(getApplicationContext());
		// Any stored value other than FONT_LOADED starts unpacking, including the default when the
		// key was never written. Because the flag is written only on success, a failed run is
		// retried on the next resume.
		if(pref.getFontLoadFlg(FONT_LOAD_FLG) != FONT_LOADED){
			Log.v(TAG,"font load start.");
			FontLoadingAsyncTask task = new FontLoadingAsyncTask(MenuActivity.this);
			task.execute("");
		}else{
			Log.v(TAG,"font load skip.");
		}
	}
	
	private class FontLoadingAsyncTask extends AsyncTask<String,Integer,Long>{
		private static final String TAG = "FontLoadingAsyncTask";
		private ProgressDialog loadingDialog = null;
		private Activity activity;
		
		public FontLoadingAsyncTask(Activity activity){
			this.activity = activity;
		}
		
		@Override
		protected void onPreExecute() {
			Log.v(TAG, "onPreExecute");
			// The dialog ignores the back key, so it stays up until onPostExecute dismisses it.
			this.loadingDialog = new LoadingDialog(activity);
			this.loadingDialog.show();
		}
		
		@Override
		protected Long doInBackground(String... params) {
			Log.v(TAG, "doInBackground");
			ZipInputStream zis = null;
			FileOutputStream fos = null;
			try {
				
				// fontsフォルダにある全てのファイルを読み込んで
				String files[] = getApplicationContext().getResources().getAssets().list("fonts");
				for( int i=0; i<files.length; i++ ){
					Log.v(TAG, "file name = "+files[i]);
					// Each asset is opened as a zip archive, whatever its extension.
					InputStream is = getApplicationContext().getResources().getAssets().open("fonts/"+files[i],AssetManager.ACCESS_STREAMING);
					zis = new ZipInputStream(is);
					// Only the first entry of each archive is extracted and any further entries
					// are ignored; an archive with no entries writes nothing.
					ZipEntry ze = zis.getNextEntry();
					
					// 書き込み先ディレクトリ以下に展開
					if(ze != null) {
						// The entry name becomes the file name under the app's files directory,
						// and append is false, so a rerun overwrites the earlier output.
						fos = new FileOutputStream(getApplicationContext().getFilesDir().toString()+"/"+ze.getName(), false);
						int len;
						byte[] buf = new byte[1024];
						// read returns -1 at the end of the current entry, which ends the copy.
						while ((len=zis.read(buf, 0, buf.length)) > -1) {
							fos.write(buf, 0, len);
						}
						fos.close();
						zis.closeEntry();
					}
					zis.close();
				}
			}catch (Exception e) {
				// Any failure stops the remaining files and reports -1, once the streams open at the
				// time are closed. Files already written stay in place.
				e.printStackTrace();
				try {
					if (fos != null) {
						fos.close();
					}
					if (zis != null) {
						zis.close();
					}
				} catch (IOException e2) {
				}
				return -1L;
			}
			return 0L;
		}

		@Override
		protected void onPostExecute(Long result) {
			Log.v(TAG, "onPostExecute");
			loadingDialog.dismiss();
			// Only 0 from doInBackground marks the fonts as loaded, and commit writes the flag
			// synchronously.
			if(result == 0){
				Preferences pref = new Preferences(getApplicationContext());
				pref.setFontLoadFlg(FONT_LOAD_FLG, FONT_LOADED);
				pref.commit();
				Log.v(TAG, "font load successful!");
			} else {
				Log.e(TAG, "font load error.");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Adapter adapter = parent.getAdapter();
		int[] item = (int[])adapter.getItem(position);
		int charaId = -1;
		// The clicked view's id picks one of the row's three columns. An id that matches none
		// leaves charaId at -1, and nothing is opened.
		switch(v.getId()){
			case R.id.imgBtn_a:
				charaId = item[0];
				break;
			case R.id.imgBtn_b:
				charaId = item[1];
				break;
			case R.id.imgBtn_c:
				charaId = item[2];
				break;
		}
		// The help id opens the help screen instead of the input screen.
		if(charaId==CharacterId.CHARA_ID_HELP){
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), HelpActivity.class);
			startActivity(intent);
		}else if(charaId>=0){
			Intent intent = new Intent();
			// The input screen receives its layout id and the selected character id as extras.
			intent.putExtra(InputActivity.LAYOUT_ID, R.layout.input);
			intent.setClass(getApplicationContext(), InputActivity.class);
			intent.putExtra(SELECT_CHARA_ID, charaId);
			startActivity(intent);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this menu explicitly before the default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
