/*
 * Plays the app on Robolectric the way a phone would, moving activities through pause, stop,
 * restart and destroy as the steps start and finish them. Unlike a phone, an intent for another
 * package is only printed and never opened, so no chooser or mail app ever covers the app.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenex.ChuraCharaLand.utils.ImageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, not app code: Robolectric is the phone. It opens the launcher activity that the
 * manifest names, as a phone's home screen does, then runs the steps of -Dsteps (default
 * "wait:2000", the splash delay), one after another, separated by commas:
 * wait:MS lets time pass; tap:NAME taps the view with that id (NAME#N the N-th from 0, counted
 * through the screen; a thumbnail's id is its picture's name) or with that text; type:TEXT writes
 * into the screen's text field, \n being the Enter key; back presses Back; home:MS leaves the app
 * for MS milliseconds, then returns to it; delete:URI hands a saved
 * card's media URI to ImageManager.deleteImageAsApplication, which no screen calls.
 * After each step it prints the screen reached (the activity, the texts and pictures shown, a
 * dialog, a toast, what was started outside the app) and saves a PNG of it under target/start/.
 * Run: mvn -q test -Dtest=Start -Dsteps="wait:2000,tap:button1"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final PausedExecutorService background = new PausedExecutorService();
	private Application app;
	private int toasts, dialogs, shots, cards;
	private final StringBuilder outside = new StringBuilder();

	/** What a phone has beside the app: a mounted external storage with the disk's free space, and a media store. */
	public static void phone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File storage = Environment.getExternalStorageDirectory();
		// Unlike a real device, the free space reported is the host disk's usable space, capped at
		// Integer.MAX_VALUE blocks.
		int blocks = (int)Math.min(Integer.MAX_VALUE, storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
		ShadowStatFs.registerStats(storage, blocks, blocks, blocks);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	@Test
	public void run() throws Exception {
		phone();
		ShadowPausedAsyncTask.overrideExecutor(background);
		app = RuntimeEnvironment.getApplication();
		File[] old = new File("target/start").listFiles();
		for (int i = 0; old != null && i < old.length; i++) old[i].delete();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
		show("launch");
		for (String step : System.getProperty("steps", "wait:2000").split(",")) {
			if (step.trim().isEmpty()) continue;
			step(step.trim());
			settle();
			show(step.trim());
		}
	}

	private void step(String step) {
		String verb = step.split(":", 2)[0];
		String arg = step.substring(verb.length()).replaceFirst("^:", "");
		switch (verb) {
		case "wait":
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
			break;
		case "tap":
			View v = find(arg);
			if (v == null) throw new IllegalArgumentException("nothing on the screen is named " + arg);
			int[] at = new int[2];
			v.getLocationInWindow(at);
			touch(v.getRootView(), MotionEvent.ACTION_DOWN, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			touch(v.getRootView(), MotionEvent.ACTION_UP, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
			break;
		case "type":
			EditText field = (EditText)first(top().getWindow().getDecorView(), EditText.class);
			String[] lines = arg.split("\\\\n", -1);
			for (int i = 0; i < lines.length; i++) {
				if (i > 0) {
					field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
					field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
				}
				field.append(lines[i]);
			}
			break;
		case "delete":
			int rows = ImageManager.deleteImageAsApplication(app.getContentResolver(), Uri.parse(arg));
			outside.append("  deleted ").append(rows).append(" media row(s) of ").append(arg).append("\n");
			break;
		case "home":
			ActivityController<? extends Activity> away = stack.get(stack.size() - 1);
			away.pause().stop();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
			// Unlike a phone, home only pauses and stops the top activity, since no other app
			// takes the screen. After MS it is resumed, unless it finished meanwhile.
			if (!away.get().isFinishing()) away.restart().resume().windowFocusChanged(true);
			break;
		case "back":
			Dialog d = dialog();
			for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
				KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
				if (d != null) d.dispatchKeyEvent(key);
				else top().dispatchKeyEvent(key);
			}
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	private static void touch(View root, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		root.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Runs what the phone runs by itself: the main looper, background tasks, started activities, finishing ones. */
	private void settle() throws Exception {
		boolean moved = true;
		while (moved) {
			shadowOf(Looper.getMainLooper()).idle();
			moved = background.runAll() > 0;
			shadowOf(Looper.getMainLooper()).idle();
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				moved = true;
				if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
					open(next);
				} else {
					outside.append("  started outside the app: ").append(describe(next, "\n    ")).append("\n");
				}
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (!c.get().isFinishing()) continue;
				moved = true;
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				if (wasTop) c.pause().stop();
				c.destroy();
				if (wasTop && !stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume().windowFocusChanged(true);
				}
			}
		}
	}

	private void open(Intent intent) throws Exception {
		if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		c.windowFocusChanged(true);
		if (!stack.isEmpty()) stack.get(stack.size() - 1).stop();
		stack.add(c);
	}

	private Activity top() {
		if (stack.isEmpty()) throw new IllegalStateException("the app has closed");
		return stack.get(stack.size() - 1).get();
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private View find(String name) {
		int n = name.contains("#") ? Integer.parseInt(name.substring(name.indexOf('#') + 1)) : 0;
		String key = name.contains("#") ? name.substring(0, name.indexOf('#')) : name;
		List<View> found = new ArrayList<>();
		Dialog d = dialog();
		collect(d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView(), key, found);
		return n < found.size() ? found.get(n) : null;
	}

	private void collect(View v, String key, List<View> found) {
		if (!v.isShown()) return;
		if (key.equals(idName(v)) || (v instanceof TextView && key.equals(((TextView)v).getText().toString()))) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) collect(((ViewGroup)v).getChildAt(i), key, found);
		}
	}

	private static View first(View v, Class<?> type) {
		if (type.isInstance(v) && v.isShown()) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
				View f = first(((ViewGroup)v).getChildAt(i), type);
				if (f != null) return f;
			}
		}
		return null;
	}

	private String idName(View v) {
		int id = v.getId();
		if (id == View.NO_ID || (id >>> 24) != 0x7f) return null;
		try {
			return app.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void show(String step) throws Exception {
		System.out.println();
		System.out.println("== after " + step + ": " + (stack.isEmpty() ? "the app has closed" : top().getClass().getSimpleName()));
		System.out.print(outside);
		outside.setLength(0);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogs < shown.size(); dialogs++) {
			Dialog d = shown.get(dialogs);
			System.out.println("  dialog " + d.getClass().getSimpleName() + (d.isShowing() ? " (showing)" : " (closed)"));
			if (d.isShowing()) print(d.getWindow().getDecorView(), "    ");
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		try (Cursor c = app.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
			if (c.getCount() != cards) {
				cards = c.getCount();
				System.out.println("  media store: " + cards + " card(s)");
				while (c.moveToNext()) {
					String path = c.getString(c.getColumnIndex(Media.DATA));
					Bitmap card = null;
					if (new File(path).exists()) {
						try (FileInputStream in = new FileInputStream(path)) {
							card = BitmapFactory.decodeStream(in);
						}
					}
					System.out.println("    " + ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndex(Media._ID)))
							+ " " + path + (card == null ? " (no picture)" : " (" + card.getWidth() + "x" + card.getHeight() + ")"));
				}
			}
		}
		if (stack.isEmpty()) return;
		View root = top().getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// two frames, as on a phone: what the first draw changes (the strip's arrows) shows in the second
		root.draw(new Canvas(bmp));
		shadowOf(Looper.getMainLooper()).idle();
		root.draw(new Canvas(bmp));
		print(root, "  ");
		File png = new File("target/start", String.format("%02d-%s.png", shots++, top().getClass().getSimpleName()));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  picture: " + png);
	}

	private void print(View v, String indent) {
		if (!v.isShown()) return;
		String name = idName(v);
		String state = (v.isEnabled() ? "" : " (disabled)") + (v.isSelected() ? " (selected)" : "");
		if (v instanceof EditText) {
			EditText e = (EditText)v;
			System.out.println(indent + name + " field \"" + e.getText().toString().replace("\n", "\\n") + "\"" + (e.length() == 0 ? " hint \"" + e.getHint() + "\"" : "") + state);
		} else if (v instanceof TextView) {
			System.out.println(indent + (name != null ? name + " " : "") + "\"" + ((TextView)v).getText().toString().replace("\n", "\\n") + "\"" + state);
		} else if (v instanceof ImageView && name != null) {
			ImageView i = (ImageView)v;
			System.out.println(indent + name + " picture " + picture(i) + (i.getImageAlpha() != 255 ? " alpha " + i.getImageAlpha() : "") + state);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) print(((ViewGroup)v).getChildAt(i), indent);
		}
	}

	private String picture(ImageView i) {
		if (i.getDrawable() == null) return "none";
		int res = shadowOf(i.getDrawable()).getCreatedFromResId();
		return res > 0 ? app.getResources().getResourceEntryName(res) : "(set by code)";
	}

	private static String describe(Intent intent, String indent) {
		StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getData() != null) s.append(" ").append(intent.getData());
		if (intent.getType() != null) s.append(" type ").append(intent.getType());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String k : extras.keySet()) {
				Object value = extras.get(k);
				s.append(indent).append(k).append(" = ").append(value instanceof Intent ? describe((Intent)value, indent + "  ") : value);
			}
		}
		return s.toString();
	}
}
