/*
 * Fills one InputActivity tab with a row of thumbnail buttons for the character and tab given in
 * its intent, and keeps one of them selected. Choosing a thumbnail shows its full image in the
 * parent tab host's img_main view, dims the button and writes the image id to
 * InputActivity.selectImgResId. The static thumbnailId is shared by every tab instance, so only
 * the latest selection is tracked. onPause and onResume clear or restore the dimmed look as tabs
 * switch.
 */
package com.melvenex.ChuraCharaLand.input;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.melvenex.ChuraCharaLand.R;
import com.melvenex.ChuraCharaLand.data.ImageResource;
import com.melvenex.ChuraCharaLand.utils.Constants;

public class ThumbnailActivity extends Activity {
	private static final String TAG = "ThumbnailActivity";
	/**
	 * A higher alpha is the normal look; the lower value dims the selected button.
	 */
	private final int IMG_ALPHA_DEFAULT = 250;
	private final int IMG_ALPHA_SELECTED = 100;

	private TabHost tabHost;
	private ImageView mainImg;

	/**
	 * Holds a button view id, which equals that thumbnail's resource id.
	 */
	private static int thumbnailId = -1;
	private int charaId;
	private int tabId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG,"onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thumbnail_select);

		Intent intent = getIntent();
		charaId = intent.getIntExtra(Constants.SELECT_CHARA_ID, -1);
		tabId = intent.getIntExtra(Constants.SELECT_TAB_ID, -1);

		// Without a character id the row stays as the layout inflates it.
		if( charaId != -1 ){
			try {
				// Needs a TabActivity parent; any exception while building is printed and can
				// leave a partial row.
				tabHost = ((TabActivity)this.getParent()).getTabHost();
				mainImg = (ImageView)tabHost.findViewById(R.id.img_main);

				LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Both arrays are read by the same index, and the loop runs over the image array's
				// length, so the thumbnail array must be at least as long.
				int arryImgResId[] = ImageResource.getImgResId(charaId, tabId);
				int arryThumbResId[] = ImageResource.getThumbnailResId(charaId, tabId);

				LinearLayout mainLayout = (LinearLayout)findViewById(R.id.linearLayout1);
				mainLayout.removeAllViews();

				LinearLayout incLayout;
				ImageButton thumbBtn;

				for(int i=0;i<arryImgResId.length;i++){
					final int iIndex = i;
					incLayout = (LinearLayout)inflater.inflate(R.layout.thumbnail, null);
					thumbBtn = (ImageButton)incLayout.findViewById(R.id.imgBtn_thumb);
					// the thumbnail resource id doubles as the button's view id
					thumbBtn.setId(arryThumbResId[i]);
					thumbBtn.setImageResource(arryThumbResId[i]);
					Log.v(TAG, "thumbBtnResId: " + arryThumbResId[i]);
					// The first image of tab A is selected on creation.
					if(tabId == Constants.TAB_ID_A && i == 0){
						mainImg.setImageResource(arryImgResId[i]);
						thumbBtn.setAlpha(IMG_ALPHA_SELECTED);
						thumbnailId = thumbBtn.getId();
						InputActivity.selectImgResId = arryImgResId[i];
					}

					// selecting a thumbnail shows its image and highlights the button
					thumbBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Log.v(TAG,"onClick");
							Log.v(TAG,"selectThumbnailId: " + v.getId());
							ImageButton btn = (ImageButton)v;
							// Tapping the already selected button does nothing. findViewById finds
							// the old button only in this tab, so a selection made in another tab
							// is not undimmed here.
							if(thumbnailId != btn.getId() ){
								int arryImgResId[] = ImageResource.getImgResId(charaId, tabId);
								ImageButton selectedBtn = (ImageButton)findViewById(thumbnailId);
								if( selectedBtn != null ) selectedBtn.setAlpha(IMG_ALPHA_DEFAULT);
								mainImg.setImageResource(arryImgResId[iIndex]);
								btn.setAlpha(IMG_ALPHA_SELECTED);
								thumbnailId = btn.getId();
								InputActivity.selectImgResId = arryImgResId[iIndex];
							}
						}
					});
					mainLayout.addView(incLayout);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume(){
		Log.v(TAG,"onResume");
		super.onResume();
		// thumbnailId may belong to another tab, in which case nothing is found and nothing
		// changes.
		ImageButton btn = (ImageButton)findViewById(thumbnailId);
		if( btn != null) {
			btn.setAlpha(IMG_ALPHA_SELECTED);
		}
	}

	@Override
	protected void onPause(){
		Log.v(TAG,"onPause");
		super.onPause();
		ImageButton btn = (ImageButton)findViewById(thumbnailId);
		if( btn != null) {
			btn.setAlpha(IMG_ALPHA_DEFAULT);
		}
	}
}
