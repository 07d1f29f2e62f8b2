package com.melvenex.ChuraCharaLand.input;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.melvenex.ChuraCharaLand.R;

/**
 * Arrow ImageViews are looked up in the parent view, so that parent must contain img_arrowLeft and
 * img_arrowRight or setVisibility fails.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
	public CustomHorizontalScrollView(Context context) {
		super(context);
	}
	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Resources res = getResources();
		ImageView imgView1;
		ImageView imgView2;

		int cx = computeHorizontalScrollOffset();
		int scrollx = computeHorizontalScrollRange();
		int width = getWidth();
		// Pixels still scrollable to the right. Example: range 1000, width 400, offset 100 gives
		// 500.
		int rightx = scrollx-(width+cx);

		View view = (View)getParent();
		imgView1 = (ImageView)view.findViewById(R.id.img_arrowRight);
		imgView2 = (ImageView)view.findViewById(R.id.img_arrowLeft);

		Bitmap imgBmp1 = BitmapFactory.decodeResource(res, R.drawable.arrow_right);
		Bitmap imgBmp2 = BitmapFactory.decodeResource(res, R.drawable.arrow_left);

		// show each arrow only while more than an arrow's width is left to scroll
		if(imgBmp1.getWidth() < rightx) {
			imgView1.setVisibility(View.VISIBLE);
		}
		else {
			imgView1.setVisibility(View.INVISIBLE);
		}

		if(imgBmp2.getWidth() < cx) {
			imgView2.setVisibility(View.VISIBLE);
		}
		else {
			imgView2.setVisibility(View.INVISIBLE);
		}
	}
}
