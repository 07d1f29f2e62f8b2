/*
 * Checks that the help screen shows the help drawable in img_help and that a Back key-down
 * finishes it.
 */
package com.melvenex.ChuraCharaLand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void showsTheHelpPicture_backFinishes() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ImageView picture = help.findViewById(R.id.img_help);
		assertEquals(R.drawable.help, shadowOf(picture.getDrawable()).getCreatedFromResId());
		// Only ACTION_DOWN is sent, because HelpActivity finishes in onKeyDown, so no key-up is
		// needed.
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(help.isFinishing());
	}
}
