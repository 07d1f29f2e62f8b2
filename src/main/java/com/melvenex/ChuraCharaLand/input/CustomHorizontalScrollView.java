/*
 * Shows or hides two arrow images in the parent view on every draw, based on how much content lies
 * past each edge of this horizontal scroll view. onDraw reads the scroll offset, total range and
 * visible width. It finds both arrows by id in the parent and compares each hidden distance with
 * the width of the matching arrow drawable.
 */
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
		ImageView imgArrowRight;
		ImageView imgArrowLeft;

		int cx = computeHorizontalScrollOffset();
		int scrollRange = computeHorizontalScrollRange();
		int width = getWidth();
		// Content still hidden past the right edge; e.g. range 1000, width 400 and offset 500
		// leave 100 pixels.
		int rightx = scrollRange-(width+cx);

		// The parent view is expected to hold both arrow image views with these ids.
		View view = (View)getParent();
		imgArrowRight = (ImageView)view.findViewById(R.id.img_arrowRight);
		imgArrowLeft = (ImageView)view.findViewById(R.id.img_arrowLeft);

		// Both bitmaps are decoded on each draw only to read their widths.
		Bitmap bmpArrowRight = BitmapFactory.decodeResource(res, R.drawable.arrow_right);
		Bitmap bmpArrowLeft = BitmapFactory.decodeResource(res, R.drawable.arrow_left);

		// show each arrow only while more than an arrow's width is left to scroll
		if(bmpArrowRight.getWidth() < rightx) {
			imgArrowRight.setVisibility(View.VISIBLE);
		}
		else {
			imgArrowRight.setVisibility(View.INVISIBLE);
		}

		if(bmpArrowLeft.getWidth() < cx) {
			imgArrowLeft.setVisibility(View.VISIBLE);
		}
		else {
			imgArrowLeft.setVisibility(View.INVISIBLE);
		}
	}
}
