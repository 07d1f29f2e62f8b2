package com.melvenex.ChuraCharaLand.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * List of the menu grid. MenuListAdapter gives it each icon button as their click listener, with
 * the row's position in the button's tag; a click is handed to the OnItemClickListener with the
 * button itself as the view, so that the listener can tell the three buttons of a row apart.
 */
public class MenuListView extends ListView implements View.OnClickListener {

	public MenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		performItemClick(v, position, getItemIdAtPosition(position));
	}
}
