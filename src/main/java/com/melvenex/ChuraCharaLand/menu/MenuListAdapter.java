/*
 * Binds each int[] row of character ids to a list row of three image buttons. Each id of zero or
 * more gets its icon, and any other value gets a coming-soon image. Row views are inflated from
 * the given layout once and reused through a ViewHolder stored as the view's tag. Clicks on filled
 * slots go to the parent list view, cast as MenuListView, which receives the button with its row
 * position in the tag.
 */
package com.melvenex.ChuraCharaLand.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.melvenex.ChuraCharaLand.R;
import com.melvenex.ChuraCharaLand.data.ImageResource;

import java.util.List;

/**
 * 2次元配列を表示させる
 *
 */
public class MenuListAdapter extends ArrayAdapter<int[]> {

	private static class ViewHolder {
		public ImageButton btn1;
		public ImageButton btn2;
		public ImageButton btn3;
	}

	static Bitmap bitmap;
	static{
		bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		c.drawColor(Color.WHITE);
	}
	
    private int resId;								// リソースID
    private LayoutInflater inflater;				// レイアウトインフレータ

    /**
     * コンストラクタ
     * @param context
     * @param textViewResourceId
     * @param objects
     */
    public MenuListAdapter(Context context, int textViewResourceId, List<int[]> objects) {
        super(context, textViewResourceId, objects);
        resId = textViewResourceId;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * アイテム列ビューの取得
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	MenuListView menuListView = null;
    	try{
    		// If the parent is not a MenuListView, the cast fails, the trace is printed, and
    		// filled slots get a null click listener.
    		menuListView = (MenuListView)parent;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        ViewHolder holder;

        // A recycled convertView already carries its holder, so findViewById runs only when a new
        // row is inflated.
        if (convertView == null) {
        	// ビューを受け取る
            convertView = inflater.inflate(resId, null);
            holder = new ViewHolder();

            // 子ビューをViewHolerに保存
            holder.btn1 = (ImageButton)convertView.findViewById(R.id.imgBtn_a);
            holder.btn2 = (ImageButton)convertView.findViewById(R.id.imgBtn_b);
            holder.btn3 = (ImageButton)convertView.findViewById(R.id.imgBtn_c);
            // ViewHolderをタグとして保存
            convertView.setTag(holder);
        } else {
            // タグを取り出す
            holder = (ViewHolder) convertView.getTag();
        }
        // Each row array is read at indexes 0 to 2, so it must have at least three elements.
        int[] row = getItem(position);
        // The row position stored as the tag lets the shared listener tell which row a button
        // belongs to.
        holder.btn1.setTag(position);
        if(row[0]>-1){
        	holder.btn1.setOnClickListener(menuListView);
        	holder.btn1.setImageResource(
        			ImageResource.getIconResId(row[0]));
        } else {
        	// Clearing the listener matters because a recycled button could still hold the
        	// listener from a filled slot it showed earlier.
        	holder.btn1.setOnClickListener(null);
        	holder.btn1.setImageResource(R.drawable.comingsoon);
        }
        holder.btn2.setTag(position);
        if(row[1]>-1){
        	holder.btn2.setOnClickListener(menuListView);
        	holder.btn2.setImageResource(
        			ImageResource.getIconResId(row[1]));
        } else {
        	holder.btn2.setOnClickListener(null);
        	holder.btn2.setImageResource(R.drawable.comingsoon);
        }
        holder.btn3.setTag(position);
        if(row[2]>-1){
        	holder.btn3.setOnClickListener(menuListView);
        	holder.btn3.setImageResource(
        			ImageResource.getIconResId(row[2]));
        } else {
        	holder.btn3.setOnClickListener(null);
        	holder.btn3.setImageResource(R.drawable.comingsoon);
        }

        return convertView;
    }
    
}
