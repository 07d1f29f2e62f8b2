/*
 * Runs the four actions of the event dialog against mounted storage and the media store that
 * Start.phone() registers: saving to the gallery, refusing when storage is missing or full,
 * sharing, mailing an invitation, and deleting a saved row. choose() opens the dialog, clicks an
 * item by index and idles the main looper, so the action has finished before the asserts.
 */
package com.melvenex.ChuraCharaLand.input;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.widget.EditText;

import com.melvenex.ChuraCharaLand.R;
import com.melvenex.ChuraCharaLand.utils.ImageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import phone.Start;

@RunWith(RobolectricTestRunner.class)
public class MessageCardTest {
	/**
	 * Indexes of the action dialog's items, in the order its list shows them.
	 */
	private static final int SHARE = 0, FRIENDS = 1, GALLERY = 2, CANCEL = 3;
	private InputActivity input;
	private EditText message;

	@Before
	public void setUp() {
		// The storage state, free space and media provider are put in place before the activity is
		// built.
		Start.phone();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputActivity.class).putExtra("SELECT_CHARA_ID", 0);
		input = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
		message = input.findViewById(R.id.editText_message);
	}

	private void choose(int action) {
		input.findViewById(R.id.imgBtn_event).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
		shadowOf(getMainLooper()).idle();
	}

	private Intent started() {
		return shadowOf(input.getApplication()).getNextStartedActivity();
	}

	private Cursor cards() {
		return input.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null);
	}

	private long savedCardId() {
		try (Cursor c = cards()) {
			// The media table starts empty for each test, so exactly one row means the card this
			// test saved.
			assertEquals(1, c.getCount());
			c.moveToFirst();
			return c.getLong(c.getColumnIndex(Media._ID));
		}
	}

	@Test
	public void saveToGalleryWritesTheCardWithTheMediaRowPointingAtIt() {
		message.append("Hello");
		choose(GALLERY);
		assertEquals(input.getString(R.string.msg_save_success), ShadowToast.getTextOfLatestToast());
		String path;
		try (Cursor c = cards()) {
			c.moveToFirst();
			path = c.getString(c.getColumnIndex(Media.DATA));
		}
		// The path must end in a ChuraCharaLand folder and a year-month-day_hour.minute.second PNG
		// name, with an optional _N suffix. The decoded file must be 568 by 400 pixels.
		assertTrue(path, path.matches(".*/ChuraCharaLand/\\d{4}-\\d\\d-\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d(_\\d+)?\\.png"));
		Bitmap card = BitmapFactory.decodeFile(path);
		assertEquals(568, card.getWidth());
		assertEquals(400, card.getHeight());
	}

	@Test
	public void storageThatIsNotMountedOrTooFullSavesNothing() {
		message.append("Hello");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		choose(GALLERY);
		assertEquals(input.getString(R.string.msg_external_memory_unusable), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With only 255 free blocks registered, the save is refused with the same unusable-storage
		// message. That is the second toast, and no media row is written.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 255, 255);
		choose(GALLERY);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(input.getString(R.string.msg_external_memory_unusable), ShadowToast.getTextOfLatestToast());
		try (Cursor c = cards()) {
			assertEquals(0, c.getCount());
		}
	}

	@Test
	public void shareWantsAMessage_thenSendsTheSavedCard() {
		choose(SHARE);
		// Sharing with an empty message stops at a toast and starts nothing.
		assertEquals(input.getString(R.string.msg_no_message), ShadowToast.getTextOfLatestToast());
		assertNull(started());

		message.append("Hello");
		choose(SHARE);
		// Sharing saves the card first and then wraps an ACTION_SEND of it in a chooser.
		// EXTRA_STREAM must be the content URI of the row savedCardId finds.
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.parse("content://media/external/images/media/" + savedCardId()),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("#cardapp http://cardapp.example", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tellFriendsMailsTheInvitation_cancelDoesNothing() {
		choose(CANCEL);
		assertNull(started());
		choose(FRIENDS);
		// The invitation is an ACTION_SENDTO inside a chooser's EXTRA_INTENT. Its data is mailto:
		// with no address, and its subject and body come from string resources.
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals(input.getString(R.string.mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(input.getString(R.string.mail_body), mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void deletingASavedCardRemovesItsRow() {
		message.append("Hello");
		choose(GALLERY);
		Uri card = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, savedCardId());
		// The first delete removes the row and returns 1. A second delete of the same URI finds
		// nothing and returns 0.
		assertEquals(1, ImageManager.deleteImageAsApplication(input.getContentResolver(), card));
		assertEquals(0, ImageManager.deleteImageAsApplication(input.getContentResolver(), card));
	}
}
