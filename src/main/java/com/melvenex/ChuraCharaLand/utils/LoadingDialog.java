/*
 * Shows a progress dialog with the app's own loading layout that cannot be closed with the back
 * key.
 */
package com.melvenex.ChuraCharaLand.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.melvenex.ChuraCharaLand.R;

public class LoadingDialog extends ProgressDialog {
	private static final String TAG = "LoadingDialog";

	public LoadingDialog(Context context) {
		super(context);
	}

	/* （非 Javadoc）
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG,"onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Returning true marks the back key as handled, so the dialog is not cancelled and must be
		// dismissed by its owner, as the menu's font task does. Other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 戻るキーは無視する
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
