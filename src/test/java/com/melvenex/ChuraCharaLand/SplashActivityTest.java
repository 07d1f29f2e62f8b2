/*
 * Pins SplashActivity's timing on Robolectric's paused main looper, advancing virtual time with
 * idleFor. The menu starts exactly two seconds after launch and the splash finishes. A Back press
 * before then finishes the splash with nothing started. Leaving the screen holds the pending start
 * until the screen is resumed. Each test launches with the package's launcher intent from
 * launch().
 */
package com.melvenex.ChuraCharaLand;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.melvenex.ChuraCharaLand.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * The manifest's launcher intent is used instead of a bare one, so the splash gets the same
	 * intent the home screen gives it.
	 */
	private ActivityController<SplashActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
	}

	@Test
	public void menuOpensAfterTwoSecondsAndSplashFinishes() {
		SplashActivity splash = launch().get();
		// Idling 1900 ms and then 100 ms brackets the delay: nothing is started at 1.9 s, and the
		// MenuActivity intent appears at exactly 2.0 s.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent menu = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnSplashCancelsTheQueuedMenu() {
		SplashActivity splash = launch().get();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void leavingTheSplashHoldsTheMenuUntilItIsBack_andBackStillCancelsIt() {
		ActivityController<SplashActivity> controller = launch();
		SplashActivity splash = controller.get();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The screen is stopped 1 s in, and the 3 s idle passes the two-second mark, yet nothing
		// may be started while it is stopped.
		controller.pause().stop();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash).getNextStartedActivity());

		// After resuming, the menu comes a full 2 s later (nothing at 1900 ms, the menu at 2000
		// ms), so the delay counts again from the resume, not the remaining 1 s.
		controller.restart().resume();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// A fresh launch that is paused and resumed before Back checks that Back still cancels the
		// queued menu.
		controller = launch();
		controller.pause().resume();
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
