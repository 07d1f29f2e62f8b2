/*
 * Tests the main menu. On the first resume it unpacks uzura.ttf from the assets' uzura.zip into
 * the files directory behind a LoadingDialog and records the result in Preferences. Three area
 * buttons open DistrictViewActivity with areano 0 to 2. A list grid of three icon buttons per row
 * opens a character's InputActivity or the help screen. adjustLayout moves margins for a screen
 * size. setUp sends AsyncTask work to a PausedExecutorService, so background work runs only when a
 * test calls runAll.
 */
package com.melvenex.ChuraCharaLand.menu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.melvenex.ChuraCharaLand.HelpActivity;
import com.melvenex.ChuraCharaLand.R;
import com.melvenex.ChuraCharaLand.input.InputActivity;
import com.melvenex.ChuraCharaLand.utils.Constants;
import com.melvenex.ChuraCharaLand.utils.LoadingDialog;
import com.melvenex.ChuraCharaLand.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	private static void back(Object target) {
		// Both key-down and key-up are sent, because a Dialog acts on Back at key-up, not
		// key-down.
		for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (target instanceof Dialog) ((Dialog)target).dispatchKeyEvent(key);
			else ((MenuActivity)target).dispatchKeyEvent(key);
		}
	}

	private static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static ImageButton slot(MenuActivity menu, int row, int id) {
		ListView list = menu.findViewById(R.id.menuListView);
		return list.getChildAt(row).findViewById(id);
	}

	private static int icon(ImageButton b) {
		return shadowOf(b.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstResumeUnpacksTheFontBehindALoadingDialog() throws Exception {
		ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoadingDialog);
		// Back is pressed while the unpack is still queued, and the loading dialog must stay
		// showing.
		back(dialog);
		assertTrue(dialog.isShowing());

		// The queued unpack runs only here. Idling the main looper then delivers its completion,
		// which dismisses the dialog.
		background.runAll();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		byte[] font;
		try (ZipFile zip = new ZipFile("src/main/assets/fonts/uzura.zip")) {
			font = zip.getInputStream(zip.getEntry("uzura.ttf")).readAllBytes();
		}
		// The unpacked file must match the zip entry byte for byte.
		assertArrayEquals(font, Files.readAllBytes(new File(c.get().getFilesDir(), "uzura.ttf").toPath()));
		assertEquals(Constants.FONT_LOADED, new Preferences(c.get()).getFontLoadFlg(Constants.FONT_LOAD_FLG));

		// Once the flag reads FONT_LOADED, a later resume shows no new dialog and queues no task.
		c.pause().resume();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertFalse(background.hasQueuedTasks());
	}

	@Test
	public void aFailedUnpackLeavesTheFlagUnsetAndIsRetried() {
		ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class);
		// A directory at the font's path makes the write fail, so the unpack ends without setting
		// the flag.
		new File(c.get().getFilesDir(), "uzura.ttf").mkdirs();
		c.setup();
		background.runAll();
		shadowOf(getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Constants.FONT_NOT_LOADED, new Preferences(c.get()).getFontLoadFlg(Constants.FONT_LOAD_FLG));

		// Because the flag is still FONT_NOT_LOADED, the next resume queues the unpack again.
		c.pause().resume();
		assertTrue(background.hasQueuedTasks());
	}

	@Test
	public void areaButtonsOpenTheAreasAndHelp_backFinishes() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		int[] buttons = {R.id.button1, R.id.button2, R.id.button3};
		for (int i = 0; i < buttons.length; i++) {
			touch(menu.findViewById(buttons[i]));
			Intent area = shadowOf(menu).getNextStartedActivity();
			assertEquals(DistrictViewActivity.class.getName(), area.getComponent().getClassName());
			// button1 to button3 pass their index, 0 to 2, as areano.
			assertEquals(i, area.getIntExtra("areano", -1));
		}
		touch(menu.findViewById(R.id.btn_how_to_use));
		assertEquals(HelpActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		back(menu);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void gridShowsTheCharactersAndOpensTheirInputOrHelp() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// Expected icons row by row. The last slot of row 2 is the help icon, and comingsoon fills
		// every slot without a character.
		int[][] icons = {
			{R.drawable.chara_1_101, R.drawable.chara_2_101, R.drawable.chara_3_101},
			{R.drawable.chara_4, R.drawable.comingsoon, R.drawable.comingsoon},
			{R.drawable.comingsoon, R.drawable.comingsoon, R.drawable.icon_help},
		};
		int[] slots = {R.id.imgBtn_a, R.id.imgBtn_b, R.id.imgBtn_c};
		for (int row = 0; row < icons.length; row++) {
			for (int i = 0; i < slots.length; i++) {
				assertEquals(icons[row][i], icon(slot(menu, row, slots[i])));
			}
		}
		slot(menu, 1, R.id.imgBtn_a).performClick();
		Intent input = shadowOf(menu).getNextStartedActivity();
		assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
		// Row 1, slot a is grid position 3 (row 1 times 3 plus 0), so it carries character id 3
		// together with the input layout id.
		assertEquals(3, input.getIntExtra(Constants.SELECT_CHARA_ID, -1));
		assertEquals(R.layout.input, input.getIntExtra(InputActivity.LAYOUT_ID, -1));

		slot(menu, 2, R.id.imgBtn_c).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptySlotStartsNothing() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// A comingsoon slot is given no click listener, so a click on it never reaches
		// MenuListView and starts nothing.
		ImageButton empty = slot(menu, 1, R.id.imgBtn_b);
		assertFalse(empty.hasOnClickListeners());
		empty.performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	/** 400x640 dp at density 1: the layout's 320x458 design grows by 400/320 across and 596/458 down. */
	@Test
	@Config(qualifiers = "w400dp-h640dp-mdpi")
	public void adjustLayoutMovesMarginsByPositionGroup() {
		// The second number of each pair is a position group that picks how that view's margins
		// are moved. button2's left margin goes from 30 to 51, not 30 × 1.25 = 37.5, so the
		// results are not a plain scaling of each margin.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// button1 110x40 at 170,56; button2 at 30,118; button3 at 170,180
		menu.adjustLayout(R.id.contentsField, new int[][]{
				{R.id.button1, 1}, {R.id.button2, 5}, {R.id.button3, 9}}, true);
		assertMargins(menu, R.id.button1, 213, -27, 85, 0);
		assertMargins(menu, R.id.button2, 51, -13, 160, -5);
		assertMargins(menu, R.id.button3, 240, 0, 234, -11);
	}

	/**
	 * The margins are compared in left, right, top, bottom order, which differs from Android's
	 * usual left, top, right, bottom.
	 */
	private static void assertMargins(MenuActivity menu, int id, int left, int right, int top, int bottom) {
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)menu.findViewById(id).getLayoutParams();
		assertArrayEquals(new int[]{left, right, top, bottom},
				new int[]{p.leftMargin, p.rightMargin, p.topMargin, p.bottomMargin});
	}
}
