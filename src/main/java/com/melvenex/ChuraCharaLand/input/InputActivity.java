/*
 * Runs the message-card screen: four tabs each host ThumbnailActivity for the chosen character,
 * and a text field takes the message. The event button hides the keyboard and opens an action
 * dialog. Sharing or saving to the gallery first writes the selected character image and a
 * rendered copy of the text field as private PNG files. It then reads them back, draws the message
 * over the character and stores the result through ImageManager. The image id comes through the
 * static selectImgResId that ThumbnailActivity sets, and the last saved card's Uri is kept in
 * msgCardUri for the share step.
 */
package com.melvenex.ChuraCharaLand.input;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenex.ChuraCharaLand.R;
import com.melvenex.ChuraCharaLand.utils.Constants;
import com.melvenex.ChuraCharaLand.utils.DeviceMemoryInfo;
import com.melvenex.ChuraCharaLand.utils.ImageManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class InputActivity extends TabActivity implements View.OnClickListener,
														TextView.OnEditorActionListener,
														View.OnTouchListener
{
	private static final String TAG = "InputActivity";
	private static final String CHARACTER_FILE = "character.png";
	private static final String MESSAGE_FILE = "message.png";
	public static final String LAYOUT_ID = "LAYOUT_ID";
	// dialog actions
	private static final int ACTION_SHARE = 0;
	private static final int ACTION_FRIENDS = 1;
	private static final int ACTION_GALLERY = 2;
	private static final int ACTION_CANCEL = 3;
	// request codes
	private static final int LAUNCHED_SELECTED_SHARE = 1;
	private static final int LAUNCHED_SELECTED_FRIENDS = 2;

	/**
	 * Set in onCreate and read by the dialog listener and the save and share helpers.
	 */
	private static Resources res;

	private static ImageButton eventBtn;
	private static EditText editTextMsg;

	/**
	 * -1 until a thumbnail selection sets it; saveCharacterFile decodes whatever id it holds at
	 * save time.
	 */
	public static int selectImgResId = -1;

	/**
	 * Written by saveMessageCard and read by selectedShare, so sharing only runs after a
	 * successful save.
	 */
	private static Uri msgCardUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG,"onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input);

		res = getResources();
		int layout = R.layout.tab_item;
		// -1 when the launching intent carries no character id; ThumbnailActivity then builds no
		// thumbnails.
		int charaId = getIntent().getIntExtra(Constants.SELECT_CHARA_ID, -1);

		// tabs
		TabHost host = getTabHost();
		// Each tab hosts ThumbnailActivity with the same character id and its own tab id.
		host.addTab(createTabSpec(host, R.drawable.selector_icon_1, Constants.TAB_NAME_A, layout, true, charaId, Constants.TAB_ID_A));
		host.addTab(createTabSpec(host, R.drawable.selector_icon_2, Constants.TAB_NAME_B, layout, false, charaId, Constants.TAB_ID_B));
		host.addTab(createTabSpec(host, R.drawable.selector_icon_3, Constants.TAB_NAME_C, layout, false, charaId, Constants.TAB_ID_C));
		host.addTab(createTabSpec(host, R.drawable.selector_icon_4, Constants.TAB_NAME_D, layout, false, charaId, Constants.TAB_ID_D));

		eventBtn = (ImageButton)findViewById(R.id.imgBtn_event);
		editTextMsg = (EditText)findViewById(R.id.editText_message);

		eventBtn.setOnClickListener(this);
		editTextMsg.setCursorVisible(false);

		// load the font file
		if( !res.getString(R.string.typeface).equals("") ){
			// The font is read by name from the app's private files directory; an empty name keeps
			// the default typeface.
			Typeface face = Typeface.createFromFile(getApplicationContext().getFilesDir().toString() + "/" + res.getString(R.string.typeface));
			editTextMsg.setTypeface(face);
		}

		InputFilter[] FilterArray = new InputFilter[1];
		// LengthFilter counts characters.
		FilterArray[0] = new InputFilter.LengthFilter(res.getInteger(R.integer.message_max_length));
		editTextMsg.setFilters(FilterArray);

		editTextMsg.setOnEditorActionListener(this);
		editTextMsg.setOnTouchListener(this);
	}

	/**
	 * Builds a tab whose indicator is an inflated tab_item view showing the icon with a
	 * transparent separator. Its content is a ThumbnailActivity intent carrying the tab name, tab
	 * id and character id. The name also serves as the tab tag.
	 */
	private TabHost.TabSpec createTabSpec(TabHost host, int icon, String text, int layout
														, boolean isFirst, int charaId, int tabId) {
		View v = LayoutInflater.from(this).inflate(layout, null);
		// hide the tab separator
		View sepView = v.findViewById(R.id.tab_item_separator);
		sepView.setBackgroundColor(Color.TRANSPARENT);
		ImageView img = (ImageView)v.findViewById(R.id.tab_item_icon);
		img.setImageResource(icon);
		TabHost.TabSpec spec = host.newTabSpec(text);
		spec.setIndicator(v);
		// tab content
		Intent i = new Intent();
		i.setClass(this, ThumbnailActivity.class);
		i.putExtra(Constants.TAB_DISPLAY_NAME,text);
		i.putExtra(Constants.SELECT_TAB_ID,tabId);
		i.putExtra(Constants.SELECT_CHARA_ID,charaId);
		spec.setContent(i);

		return spec;
	}
	public void setEventDialog(){
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		// Item positions follow the order of the action string array and map onto the ACTION_
		// constants.
		adb.setItems(res.getStringArray(R.array.action), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which){
				Context context = getApplicationContext();
				switch(which){
				case ACTION_SHARE:
					Log.v(TAG,"event: Send message card.");
					// Sharing needs a message, while the gallery option saves without this check.
					if(editTextMsg.getText().length() == 0 ){
						Toast.makeText(context, res.getString(R.string.msg_no_message), Toast.LENGTH_SHORT).show();
						break;
					}
					if( saveMessageCard() ){
						// The subject is empty and the share text is fixed.
						selectedShare(""
								, "#cardapp http://cardapp.example");
					}
					break;
				case ACTION_FRIENDS:
					Log.v(TAG,"event: Let your friends know.");
					selectedMail(res.getString(R.string.mail_subject)
							, res.getString(R.string.mail_body));
					break;
				case ACTION_GALLERY:
					Log.v(TAG,"event: Save to Gallery.");
					if( saveMessageCard() ){
						Toast.makeText(context, res.getString(R.string.msg_save_success), Toast.LENGTH_SHORT).show();
					}
					break;
				case ACTION_CANCEL:
					Log.v(TAG,"event: Cancel.");
					break;
				default:
					break;
				}
			}
		});
		AlertDialog alertDialog = adb.create();
		alertDialog.show();
	}

	// combine the character image and the message into a card and save it to the gallery
	private boolean saveMessageCard(){
		Log.v(TAG,"saveMessageCard");
		boolean bFlg = false;
		Bitmap bmpMsg = null;
		Bitmap bmpChara = null;

		if( !checkExternalMemory() ){
			Toast.makeText(getApplicationContext(), res.getString(R.string.msg_external_memory_unusable), Toast.LENGTH_SHORT).show();
		}else{
			// The && order writes the character file first and skips the message file if that
			// fails; both are read back so the card uses the stored PNGs.
			if( saveCharacterFile() && saveMessageFile() ){
				try{
					bmpChara = getImageFromLocalfile(CHARACTER_FILE);
					bmpMsg = getImageFromLocalfile(MESSAGE_FILE);

					// The card takes the character image's size; the message is drawn at offset
					// 44,56 and anything beyond the edges is clipped.
					Bitmap bufferMsg = Bitmap.createBitmap(bmpChara.getWidth(), bmpChara.getHeight(), Bitmap.Config.ARGB_8888);

					final Canvas canvasMsg = new Canvas(bufferMsg);
					canvasMsg.drawBitmap(bmpChara, 0, 0, null);
					canvasMsg.drawBitmap(bmpMsg, 44, 56, null);

					ContentResolver cr = getContentResolver();

					// The Uri is kept for selectedShare.
					msgCardUri = ImageManager.addImageAsApplication(cr, bufferMsg);
					bFlg = true;
					Log.v(TAG,"message card save successful!");
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(bmpChara != null){
						bmpChara.recycle();
					}
					if(bmpMsg != null){
						bmpMsg.recycle();
					}
				}
			}
		}
		return bFlg;
	}

	// file path (_data column) of a media content uri
	public static String getPath(Context context, Uri uri){
		ContentResolver cr = context.getContentResolver();

		String[] columns = { MediaStore.Images.Media.DATA };

		Cursor cursor = cr.query(uri, columns, null, null, null);

		cursor.moveToFirst();

		String string = cursor.getString(0);

		cursor.close();

		return string;
	}

	// save the selected character image to app-private storage
	private boolean saveCharacterFile(){
		boolean bFlg = false;
		Bitmap bmpChara = null;

		try{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inScaled = false;
			bmpChara = BitmapFactory.decodeResource(res, selectImgResId, opt);
			bFlg = saveImageToLocalfile(CHARACTER_FILE, bmpChara);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(bmpChara != null){
				bmpChara.recycle();
			}
		}

		return bFlg;
	}

	/**
	 * Draws the text field onto a mutable copy of the transparent drawable, so the output has that
	 * drawable's size. It then scales so the larger side fits 300 pixels and enlarges by 1.6. E.g.
	 * a 600x400 drawable gives rate min(0.5, 0.75) = 0.5, scale 0.8 and a 480x320 file.
	 */
	private boolean saveMessageFile(){
		boolean bFlg = false;
		Bitmap bmpScaled = null;
		Bitmap bmp = null;

		try{
			bmp = BitmapFactory.decodeResource(res, R.drawable.transparent);
			// Canvas needs a mutable bitmap, and a decoded resource bitmap is immutable.
			Bitmap bufferMsg = bmp.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvasMsg = new Canvas(bufferMsg);
			editTextMsg.draw(canvasMsg);
			int sx = bufferMsg.getWidth();
			int sy = bufferMsg.getHeight();
			float rate = Math.min( (float)300/sx, (float)300/sy);
			Matrix mtx = new Matrix();
			mtx.postScale(rate*1.6f, rate*1.6f);

			bmpScaled = Bitmap.createBitmap(bufferMsg, 0, 0, sx, sy, mtx, true);
			bFlg = saveImageToLocalfile(MESSAGE_FILE, bmpScaled);
			if(bmpScaled != null){
				bmpScaled.recycle();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(bmp != null){
				bmp.recycle();
			}
		}

		return bFlg;
	}

	/**
	 * A null bitmap still leaves an empty file and returns true.
	 */
	private boolean saveImageToLocalfile(String fileName, Bitmap bmp){
		// Returns false only when an IOException occurs while opening, writing or closing.
		boolean bFlg = false;
		FileOutputStream out = null;
		try {
			// remove any existing file first
			deleteFile(fileName);
			out = openFileOutput(fileName,MODE_PRIVATE);

			if(bmp != null){
				Log.v(TAG,"saveImageToLocalfile bitmap is not null");
				// PNG is lossless, so the quality value 100 has no effect.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			}
			out.close();
			Log.v(TAG,"saveImageToLocalfile ok");
			bFlg = true;
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if(out != null){
					out.close();
				}
			} catch (IOException e2) {
			}
		}
		return bFlg;
	}

	/**
	 * Returns null when the file can't be opened or decoded; saveMessageCard then fails on the
	 * size lookup, and its catch turns that into false.
	 */
	private Bitmap getImageFromLocalfile(String fileName){
		Bitmap bmp = null;
		try {
			InputStream in = this.openFileInput(fileName);
			bmp = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Maps the saved card's file path back to its MediaStore row and builds a content uri from
	 * that row's _ID. It then opens an image/png send chooser with the given subject and text.
	 */
	private void selectedShare(String title, String text){

		String filename = getPath(getApplicationContext(), msgCardUri);

		Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,null,
				MediaStore.Images.Media.DATA + " = ?"
				,new String[]{filename},null);

		if(cur != null){
			cur.moveToFirst();

			String contentname = "content://media/external/images/media/" + cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			cur.close();

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,title);
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			shareIntent.setType("image/png");
			Uri attachments = Uri.parse(contentname);
			shareIntent.putExtra(Intent.EXTRA_STREAM, attachments);
			shareIntent.putExtra(Intent.EXTRA_TITLE, res.getString(R.string.app_name));
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityForResult(Intent.createChooser(shareIntent, this.getString(R.string.app_name)), LAUNCHED_SELECTED_SHARE);
		}
	}

	/**
	 * Mail chooser with an empty mailto: address and only subject and body text, no attachment.
	 */
	private void selectedMail(String subject, String text){
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SENDTO);
		shareIntent.setData(Uri.parse("mailto:"));
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivityForResult(Intent.createChooser(shareIntent, this.getString(R.string.app_name)), LAUNCHED_SELECTED_FRIENDS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode == LAUNCHED_SELECTED_SHARE){
			if( resultCode != RESULT_OK){
				Log.v(TAG,"onActivityResult result OK!");
			}
		}
		else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Before the dialog opens, the field loses keyboard and cursor; an empty field gets its hint
	 * back and a filled one has its hint cleared.
	 */
	public void onClick(View view) {
		if(view.getId() == eventBtn.getId()){

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editTextMsg.getWindowToken(), 0);
			editTextMsg.setCursorVisible(false);

			if( editTextMsg.getText().toString().equals("") )
				editTextMsg.setHint(res.getString(R.string.hint_input_message));
			else
				editTextMsg.setHint("");

			setEventDialog();
		}
	}

	/**
	 * Only enter key events on the message field are checked; a null event always returns false
	 * and lets the field handle it.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if( v.getId() == editTextMsg.getId() && event !=null ){
			if( event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
				String str = v.getText().toString();
				// swallow the enter key once the line limit is reached, whatever the message's length
				String[] arr = str.split("\n", -1);
				if( arr.length >= res.getInteger(R.integer.message_max_line)){
					return true;
				}
				Log.v(TAG,"enter key event.");
			}
		}
		return false;
	}

	/**
	 * When the finger lifts, the cursor shows and the hint is cleared; returning false still lets
	 * the field handle the touch normally.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		if( view.getId() == editTextMsg.getId() ){
			if( event.getAction() == MotionEvent.ACTION_UP ){
				editTextMsg.setCursorVisible(true);
				editTextMsg.setHint("");
			}
		}
		return false;
	}

	/**
	 * Byte length of the string in the given encoding, or -1 when the encoding is unsupported.
	 */
	private int stringGetBytes(String encoding, String str){
		int bytes = -1;

		try {
			bytes = str.getBytes(encoding).length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return bytes;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * True only when external storage is usable and writable and has at least Constants.MEGA_BYTE
	 * available.
	 */
	public boolean checkExternalMemory(){
		boolean bFlg = false;
		long externalMemorySize = Constants.MEGA_BYTE;

		if(DeviceMemoryInfo.canUseExternalMemory()
			&& DeviceMemoryInfo.canWriteExternalMemory()
			&& DeviceMemoryInfo.getExteranlMemoryAvailableSize() >= externalMemorySize ){
			bFlg = true;
		}

		return bFlg;
	}
}
