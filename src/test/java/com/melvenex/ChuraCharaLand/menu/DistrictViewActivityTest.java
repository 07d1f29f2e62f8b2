/*
 * Tests the area screen opened with an areano extra. A character's pictures, texts and detail
 * panel stay hidden until its button is tapped. Area 2's first character opens an ACTION_VIEW page
 * and InputActivity with character id 0. Area 1's first character is not available, so both of its
 * action buttons are disabled. tap() sends a down and then an up touch at one point.
 */
package com.melvenex.ChuraCharaLand.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melvenex.ChuraCharaLand.HelpActivity;
import com.melvenex.ChuraCharaLand.R;
import com.melvenex.ChuraCharaLand.input.InputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DistrictViewActivityTest {

	private static DistrictViewActivity open(int areano) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistrictViewActivity.class);
		return Robolectric.buildActivity(DistrictViewActivity.class, intent.putExtra("areano", areano)).setup().get();
	}

	private static void tap(DistrictViewActivity a, int id) {
		View v = a.findViewById(id);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static void assertVisible(DistrictViewActivity a, boolean visible, int... ids) {
		for (int id : ids) {
			assertEquals(visible ? View.VISIBLE : View.INVISIBLE, a.findViewById(id).getVisibility());
		}
	}

	private static String text(DistrictViewActivity a, int id) {
		return ((TextView)a.findViewById(id)).getText().toString();
	}

	@Test
	public void aCharacterShowsItsDetailsAndOpensItsPageAndInput() {
		DistrictViewActivity south = open(2);
		// Before any tap, both characters' large and small pictures, the two texts and the detail
		// panel are INVISIBLE rather than GONE.
		assertVisible(south, false, R.id.nanji_l, R.id.haerun_l, R.id.nanji_s, R.id.haerun_s,
				R.id.text_district, R.id.text_nickname, R.id.relativeLayout3);

		tap(south, R.id.button1);
		assertVisible(south, true, R.id.nanji_l, R.id.nanji_s, R.id.relativeLayout3, R.id.text_district);
		assertEquals("Naha-shi", text(south, R.id.text_district));
		assertEquals(south.getString(R.string.string14), text(south, R.id.text_nickname));
		// For an available character, button11 (introduction page) and button12 (input screen) are
		// both enabled, as the taps below rely on.
		assertTrue(south.findViewById(R.id.button11).isEnabled() && south.findViewById(R.id.button12).isEnabled());

		tap(south, R.id.button11);
		Intent page = shadowOf(south).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The page's URI is the south_introduce1 string itself, used as the intent's data.
		assertEquals(south.getString(R.string.south_introduce1), page.getDataString());
		tap(south, R.id.button12);
		Intent input = shadowOf(south).getNextStartedActivity();
		assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
		// The first character of area 2 maps to character id 0 on the input screen.
		assertEquals(0, input.getIntExtra("SELECT_CHARA_ID", -1));

		// Tapping the second character swaps which pair is shown, haerun in and nanji out, and the
		// district text follows the selection.
		tap(south, R.id.button2);
		assertVisible(south, true, R.id.haerun_l, R.id.haerun_s);
		assertVisible(south, false, R.id.nanji_l, R.id.nanji_s);
		assertEquals("Haebaru-cho", text(south, R.id.text_district));

		tap(south, R.id.btn_how_to_use);
		assertEquals(HelpActivity.class.getName(), shadowOf(south).getNextStartedActivity().getComponent().getClassName());
		// A Back key-down alone finishes the area screen.
		south.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(south.isFinishing());
	}

	@Test
	public void anUnavailableCharacterDisablesIntroAndRegister() {
		DistrictViewActivity middle = open(1);
		tap(middle, R.id.button1);
		// The comingsoon nickname marks the unavailable character, whose buttons are then
		// disabled.
		assertEquals(middle.getString(R.string.comingsoon), text(middle, R.id.text_nickname));
		assertFalse(middle.findViewById(R.id.button11).isEnabled());
		assertFalse(middle.findViewById(R.id.button12).isEnabled());
		// Taps on the disabled buttons must start nothing.
		tap(middle, R.id.button11);
		tap(middle, R.id.button12);
		assertNull(shadowOf(middle).getNextStartedActivity());
	}
}
