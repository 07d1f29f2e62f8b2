/*
 * Tests the card input screen for character 0: the tab strips of thumbnails, their scroll arrows,
 * the message field's font, cursor, length and line limits, and the event button's action dialog.
 * open() passes the character id and layout id as extras. picture() reads back the drawable
 * resource an ImageView was created from.
 */
package com.melvenex.ChuraCharaLand.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvenex.ChuraCharaLand.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

	private static InputActivity open(int charaId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputActivity.class)
				.putExtra("SELECT_CHARA_ID", charaId).putExtra(InputActivity.LAYOUT_ID, R.layout.input);
		return Robolectric.buildActivity(InputActivity.class, intent).setup().get();
	}

	private static int picture(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static void enter(EditText field) {
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void tabsShowTheCharactersThumbnailsAndATapSelectsAPicture() {
		InputActivity input = open(0);
		ImageView main = input.findViewById(R.id.img_main);
		assertEquals(R.drawable.chara_1_101, picture(main));
		// selectImgResId is static state on InputActivity, and it must follow the main picture
		// along with the ImageView.
		assertEquals(R.drawable.chara_1_101, InputActivity.selectImgResId);

		// Expected thumbnail counts for tabs 0 to 3. Each tab's content is reached through
		// getCurrentActivity, not the InputActivity itself.
		int[] thumbnails = {7, 7, 7, 8};
		for (int tab = 0; tab < thumbnails.length; tab++) {
			input.getTabHost().setCurrentTab(tab);
			LinearLayout strip = input.getCurrentActivity().findViewById(R.id.linearLayout1);
			assertEquals(thumbnails[tab], strip.getChildCount());
		}
		input.getTabHost().setCurrentTab(2);
		// A thumbnail button's view id is its drawable id. Tapping chara_1_302a shows chara_1_302,
		// without the a, as the main picture and dims the tapped thumbnail to alpha 100.
		ImageButton thumb = input.getCurrentActivity().findViewById(R.drawable.chara_1_302a);
		thumb.performClick();
		assertEquals(R.drawable.chara_1_302, picture(main));
		assertEquals(R.drawable.chara_1_302, InputActivity.selectImgResId);
		assertEquals(100, thumb.getImageAlpha());
	}

	@Test
	public void theStripsArrowsShowWhileMoreCanBeScrolledThatWay() {
		Activity tab = open(0).getCurrentActivity();
		CustomHorizontalScrollView strip = tab.findViewById(R.id.customHorizontalScrollView);
		// The arrows are only checked after the strip is drawn onto an offscreen canvas, since
		// drawing is what updates their visibility.
		Canvas canvas = new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888));
		strip.draw(canvas);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.img_arrowRight).getVisibility());
		assertEquals(View.INVISIBLE, tab.findViewById(R.id.img_arrowLeft).getVisibility());

		// Scrolling by the whole child's width goes past the end, and HorizontalScrollView clamps
		// it to the right edge, where only the left arrow shows.
		strip.scrollTo(strip.getChildAt(0).getWidth(), 0);
		strip.draw(canvas);
		assertEquals(View.INVISIBLE, tab.findViewById(R.id.img_arrowRight).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.img_arrowLeft).getVisibility());
	}

	@Test
	public void theMessageTakesTheFontAndTheLengthLimit_aTouchShowsTheCursor() {
		InputActivity input = open(0);
		EditText field = input.findViewById(R.id.editText_message);
		assertEquals("uzura.ttf", shadowOf(field.getTypeface()).getFontDescription().getFamilyName());
		assertFalse(field.isCursorVisible());
		// The field starts with a hidden cursor. A single ACTION_UP touch is enough to show it,
		// and the hint stays empty until the event button is used.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(field.isCursorVisible());
		assertEquals("", field.getHint().toString());

		// Appending 100 characters, more than the limit, leaves exactly message_max_length of
		// them.
		field.append("0123456789".repeat(10));
		assertEquals(input.getResources().getInteger(R.integer.message_max_length), field.length());
	}

	@Test
	public void enterIsSwallowedOnceTheMessageHasItsLastLine() {
		EditText field = open(0).findViewById(R.id.editText_message);
		// With three lines, the first Enter still adds a newline, which makes a fourth, empty
		// line. Once that line exists, the second Enter is dropped.
		field.append("one\ntwo\nthree");
		enter(field);
		assertEquals("one\ntwo\nthree\n", field.getText().toString());
		enter(field);
		assertEquals("one\ntwo\nthree\n", field.getText().toString());

		// a message of more Shift_JIS bytes than message_max_length keeps the line limit too
		String line = "\u6c96\u7e04\u306e\u6d77\u306f\u3068\u3066\u3082\u9752\u3044\u3067\u3059";
		field.setText("");
		field.append(line + "\n" + line + "\n" + line);
		enter(field);
		enter(field);
		// split with limit -1 keeps trailing empty strings, so four parts mean the fourth line was
		// allowed and no fifth was added.
		assertEquals(4, field.getText().toString().split("\n", -1).length);
	}

	@Test
	public void theEventButtonHintsAnEmptyMessageAndOpensTheActions() {
		InputActivity input = open(0);
		input.findViewById(R.id.imgBtn_event).performClick();
		// With an empty message, the button sets the hint to hint_input_message and opens a dialog
		// of four actions. Item 2 must match the action array's third entry.
		assertEquals(input.getString(R.string.hint_input_message), ((EditText)input.findViewById(R.id.editText_message)).getHint());
		ShadowAlertDialog actions = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(4, actions.getItems().length);
		assertEquals(input.getResources().getStringArray(R.array.action)[2], actions.getItems()[2]);
	}
}
