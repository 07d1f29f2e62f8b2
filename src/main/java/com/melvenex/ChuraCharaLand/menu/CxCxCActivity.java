/*
 * Base activity that logs display metrics for debugging and rescales the margins of listed child
 * views to fit the device screen. adjustLayout reads the display density and the size of a
 * RelativeLayout container, turns them into horizontal and vertical scale factors, and rewrites
 * each listed view's margins according to an anchoring code. The adjustOnce flag carries state
 * between calls: once a non-identity adjustment has been applied, later calls with force false
 * return at once.
 */
package com.melvenex.ChuraCharaLand.menu;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class CxCxCActivity extends Activity{
	private static final String TAG = "Debug";
	// 縮尺補正位置定数定義
	public final int[] adjustPos = { 0,
			1 /* 拡大された時にX,Y端座標を基準とするレイアウトのリスト*/, 
			2 /* 拡大された時にX座標を基準とするレイアウトのリスト*/, 
			3 /* 拡大された時にX軸座標を基準とするレイアウトのリスト*/, 
			4 /* 拡大された時にY軸座標を基準とするレイアウトのリスト*/, 
			5 /* 拡大された時にX,Y軸座標を基準とするレイアウトのリスト*/,
			6 /* 拡大された時にY軸座標を基準とするレイアウトのリスト*/,
			7 /* 拡大された時にX軸＆Y端座標を基準とするレイアウトのリスト*/,
			8 /* 拡大された時にX軸座標を基準とするレイアウトのリスト*/,
			9 /* 拡大された時にX端＆Y軸座標を基準とするレイアウトのリスト*/,
	};
	/**
	 * Set by adjustLayout, and true only when some scale factor differed from 1; that makes later
	 * non-forced calls skip.
	 */
	public boolean adjustOnce = false;
	// デバッグ用メトリクス表示
	public void showMetrics() {
		// ディスプレイサイズの取得
		WindowManager wm = getWindowManager();
		Display disp = wm.getDefaultDisplay();
		 
		// メトリクスを取得
		DisplayMetrics met = new DisplayMetrics();
		disp.getMetrics(met);
		 
		// デバッグに出力
		Log.v("xdpi", String.valueOf(met.xdpi));
		Log.v("ydpi", String.valueOf(met.ydpi));
		Log.v("widthPixels", String.valueOf(met.widthPixels));
		Log.v("heightPixels", String.valueOf(met.heightPixels));
		Log.v("density", String.valueOf(met.density));
		Log.v("scaledDensity", String.valueOf(met.scaledDensity));
		 
		Log.v("width", String.valueOf(disp.getWidth()));
		Log.v("height", String.valueOf(disp.getHeight()));
		Log.v("orientation", String.valueOf(disp.getOrientation()));
		Log.v("refreshRate", String.valueOf(disp.getRefreshRate()));
		Log.v("pixelFormat", String.valueOf(disp.getPixelFormat()));
	}
	// 規定サイズと実機画面サイズに合わせて、レイアウト配置を修正する
	public void adjustLayout(int contentsfield, int adjustinfo[][], Boolean force) {
		// Runs only when forced or when no adjustment has been applied yet.
		if (!(force || !adjustOnce)) return;	//終了判定

		// 縮尺率の検出
		WindowManager wm = getWindowManager();
		Display disp = wm.getDefaultDisplay();
		
		// メトリクスを取得
		DisplayMetrics met = new DisplayMetrics();
		disp.getMetrics(met);
		
		// 定義プロファイルの特定
		int d = -1;
		// Only the five exact densities 0.75, 1, 1.5, 2 and 3 give a profile index; any other
		// density leaves d at -1, and the method returns with nothing changed.
		if (met.density == 0.75f) d = 0;
		else if (met.density == 1.0f) d = 1;
		else if (met.density == 1.5f) d = 2;
		else if (met.density == 2.0f) d = 3;
		else if (met.density == 3.0f) d = 4;
		if (d < 0) return;
		
		float normalSizeX[] = {  240.0f,   320.0f,   480.0f,   640.0f, 1080.0f };
		float noramlSizeY[] =  {  400.0f,   480.0f,   800.0f,   960.0f, 1920.0f };
		
		RelativeLayout lay = (RelativeLayout)findViewById(contentsfield);
		if (lay == null) {
			Log.println(Log.ASSERT, TAG, "R.id.contentsfield missing!");
		}
		int lw = lay.getWidth(), lh = lay.getHeight();
		Log.v(TAG, String.format("&%dx%d", lw, lh));
		int wh = disp.getHeight();
		// Each factor is the container size in dp divided by 320 or 458. For example, a container
		// 720 px wide at density 2 is 360 dp, which gives fileRateX 1.125.
		float fileRateX = (lw/met.density) / 320.0f;
		float fileRateY = (lh/met.density) / 458.0f;
		// 0.75/1.5倍密度で規定の高さの画面のみ dpi 補正、それ以外は倍率補正
		boolean rotated = !((d == 0 || d == 2) && wh == noramlSizeY[d]);
		// rotated is false only for d 0 or 2 with a display height of exactly 400 or 800 px. In
		// that case the ratios move into dpiRate and fileRate becomes 1. Margins are then only
		// scaled, because every size-compensation term multiplies by (fileRate-1).
		float dpiRateX = rotated ? 1.0f : fileRateX;
		float dpiRateY = rotated ? 1.0f : fileRateY;
		fileRateX = rotated ? fileRateX : 1.0f;
		fileRateY = rotated ? fileRateY : 1.0f;
		
		
		// If every factor is 1, the flag stays false, no params are written back, and the next
		// non-forced call tries again.
		adjustOnce = !(fileRateX == 1.0f && dpiRateX == 1.0f && fileRateY == 1.0f && dpiRateY == 1.0f);
		for (int i=0; i<adjustinfo.length; i++) {
			View v = findViewById(adjustinfo[i][0]);
			if (v == null) {
				Log.println(Log.ASSERT, TAG, String.format("view#%d missing!", i));
			}
			
			ViewGroup.LayoutParams p = v.getLayoutParams();
			if (p instanceof ViewGroup.MarginLayoutParams ) {
				int xl = v.getWidth(), yl = v.getHeight();
				 
				float left, right, top, bottom;
				// Codes 1/4/7 scale both margins and take the width growth off the right, 2/5/8
				// split it between the two sides, and 3/6/9 add it to the left. Example with
				// fileRateX 1.125, dpiRateX 1, width 100 and code 1: a left margin of 20 becomes
				// 22.5 and rounds to 23, and right becomes right*1.125-12.5.
				if (fileRateX != 1.0f || dpiRateX != 1.0f) {
					left = ((ViewGroup.MarginLayoutParams) p).leftMargin;
					right = ((ViewGroup.MarginLayoutParams) p).rightMargin;
					switch (adjustinfo[i][1]) {
					case 1: // 全拡大
					case 4: // 全拡大
					case 7: // 全拡大
						left = (left * fileRateX * dpiRateX);
						right = (right * fileRateX * dpiRateX - (xl * (fileRateX-1.0f)));
						break;
					case 2: // 中央基準
					case 5: // 中央基準
					case 8: // 中央基準
						left = (left * fileRateX * dpiRateX + (xl * (fileRateX-1.0f) * 0.5f));
						right = (right * fileRateX * dpiRateX - (xl * (fileRateX-1.0f) * 0.5f));
						break;
					case 3: // 右位置固定
					case 6: // 右位置固定
					case 9: // 右位置固定
						left = (left * fileRateX * dpiRateX + (xl * (fileRateX-1.0f)));
						right = (right * fileRateX * dpiRateX);
						break;
					}
					((ViewGroup.MarginLayoutParams) p).leftMargin = (int)(left+0.5f);
					((ViewGroup.MarginLayoutParams) p).rightMargin = (int)(right+0.5f);
				}
				// Codes 1-3 add the height growth to the top, 4-6 split it, and 7-9 subtract it
				// from the bottom. A code outside 1-9 writes the margins back unchanged.
				if (fileRateY != 1.0f || dpiRateY != 1.0f) {
					top = ((ViewGroup.MarginLayoutParams) p).topMargin;
					bottom = ((ViewGroup.MarginLayoutParams) p).bottomMargin;
					switch (adjustinfo[i][1]) {
					case 1: // 全拡大
					case 2: // 全拡大
					case 3: // 全拡大
						top = (top * fileRateY * dpiRateY + (yl * (fileRateY-1.0f)));
						bottom = (bottom * fileRateY * dpiRateY);
						break;
					case 4: // 中央基準
					case 5: // 中央基準
					case 6: // 中央基準
						top = (top * fileRateY * dpiRateY + (yl * (fileRateY-1.0f) * 0.5f));
						bottom = (bottom * fileRateY * dpiRateY - (yl * (fileRateY-1.0f) * 0.5f));
						break;
					case 7: // 全拡大
					case 8: // 全拡大
					case 9: // 全拡大
						top = (top * fileRateY * dpiRateY);
						bottom = (bottom * fileRateY * dpiRateY - (yl * (fileRateY - 1.0f)));
						break;
					}
					((ViewGroup.MarginLayoutParams) p).topMargin = (int)(top+0.5f);
					((ViewGroup.MarginLayoutParams) p).bottomMargin = (int)(bottom+0.5f);
				}
			}
			
			if (adjustOnce) v.setLayoutParams(p);
			Log.v(TAG, "ViewGroup.MarginLayoutParams");
		}
	}
}
