/*
 * Shows a splash image, then after a delay opens the menu screen and closes itself. The delayed
 * launch is posted on the image view: pausing cancels it, resuming reposts it for the full delay,
 * and back cancels it for good by clearing both fields.
 */
package com.melvenex.ChuraCharaLand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.melvenex.ChuraCharaLand.menu.MenuActivity;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    /**
     * Delay in milliseconds before the menu opens.
     */
    private static final int DURATION = 2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        imgSplash = (ImageView) findViewById(R.id.img_splash);
        runnable = new Runnable() {
            public void run() {
                Intent myIntent = new Intent(SplashActivity.this, MenuActivity.class);
                startActivityForResult(myIntent, 0);
                // Finishing removes the splash from the back stack, so back from the menu does not
                // return here.
                finish();
            }
        };
        imgSplash.postDelayed(runnable, DURATION);
    }
    @Override
    public void onBackPressed() {
        Log.v(TAG, "onBackPressed");
        if (imgSplash != null) {
            imgSplash.removeCallbacks(runnable);
            // Clearing both fields marks the launch as cancelled, so onResume and onPause skip it
            // afterwards.
            imgSplash = null;
            runnable = null;
        }
        super.onBackPressed();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On first start onCreate has already posted the launch, so removing it first keeps only
        // one copy queued.
        if (imgSplash != null) {
            // Queue the menu launch again after a pause cancelled it, for the whole delay.
            imgSplash.removeCallbacks(runnable);
            imgSplash.postDelayed(runnable, DURATION);
        }
    }
    @Override
    protected void onPause() {
        Log.v(TAG, "onPause");
        if (imgSplash != null) {
            // Cancel the queued menu launch so that it does not open from the background.
            imgSplash.removeCallbacks(runnable);
        }
        super.onPause();
    }
    private ImageView imgSplash;
    private Runnable runnable;
}
