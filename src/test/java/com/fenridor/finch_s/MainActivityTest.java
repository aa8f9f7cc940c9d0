/*
 * Drives the app through Robolectric, starting from its launcher activity. Each test waits for the
 * tone list and loading dialog to settle, then clicks row buttons. It checks the resulting media
 * players, dialogs, toasts, content-resolver writes, system settings and started intents. The
 * helpers chain the steps: copyTone clicks a settings button and waits for a new dialog to follow
 * the progress dialog, and choose clicks an option and drains the main looper. waitFor polls
 * because some results arrive asynchronously, and SettingDialog.filePath is read after each copy
 * to find the written file.
 */
package com.fenridor.finch_s;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the app does, each from the launcher activity that the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Rebuilt before every test by openApp, so no test sees another's activity.
	 */
	private Activity activity;
	private ListView list;
	/**
	 * The dialog shown during startup; openApp waits for it to hide.
	 */
	private Dialog loading;

	@Before
	public void openApp() throws Exception {
		// Resolves the launcher class through the package manager, so the tests follow whichever
		// activity the manifest marks as launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fenridor.finch_s");
		@SuppressWarnings("unchecked")
		Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
		activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Taken straight after setup, so it must be the dialog the activity opened on start.
		loading = ShadowDialog.getLatestDialog();
		list = activity.findViewById(R.id.main_grid_view);
		// Both conditions are needed, or tests could run against a half-filled list.
		waitFor(() -> list.getCount() == 20 && !loading.isShowing());
	}

	@Test
	public void listsTheTwentyTonesInOrder() {
		for (int i = 0; i < 20; i++) {
			// Titles are one-based while rows are zero-based: row 0 shows "Finch 1" and row 19
			// shows "Finch 20".
			assertEquals("Finch " + (i + 1), ((TextView) row(i).findViewById(R.id.tv_title)).getText().toString());
		}
		assertFalse(loading.isShowing());
	}

	@Test
	public void playButtonPlaysItsRowsTone() {
		List<ShadowMediaPlayer> created = new ArrayList<>();
		// Gives every source a 500 ms duration, so the shadow player can prepare and start instead
		// of erroring on an unknown source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// Records each player's shadow, so the test can count the players and inspect their source
		// and state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(shadow));
		row(4).findViewById(R.id.btn_play1).performClick();
		assertEquals(1, created.size());
		// Row 4 maps to ringtone_5, which is the same one-offset as the titles.
		assertEquals(R.raw.ringtone_5, created.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, created.get(0).getState());
	}

	@Test
	public void settingsButtonCopiesTheToneThenOffersFiveOptions() throws Exception {
		ListView options = copyTone(2);
		// Index 0 is the startup loading dialog, so index 1 is this copy's progress dialog.
		Dialog progress = ShadowDialog.getShownDialogs().get(1);
		assertFalse(progress.isShowing());
		assertTrue(((TextView) progress.findViewById(R.id.cur_pg_tv)).getText().toString().endsWith("(100%)"));
		// The copy from row 2 must match the raw ringtone_3 resource byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/ringtone_3.mp3")),
				Files.readAllBytes(Paths.get(SettingDialog.filePath)));
		assertTrue(new File(SettingDialog.filePath).getName().matches("tone\\d+\\.mp3"));
		assertEquals("Save As a", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		assertEquals(5, options.getCount());
	}

	@Test
	public void failedCopyShowsError() throws Exception {
		View button = row(0).findViewById(R.id.btn_setting1);
		// Replaces the row's listener with one built from 0x7f0fffff, 0 and the activity, to reach
		// the error path.
		button.setOnClickListener(new ListviewBtnClickListner(0x7f0fffff, 0, activity));
		button.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The error toast appears asynchronously, so it is polled for rather than checked at once.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : Please check your internet connection"));
		// The progress dialog must be dismissed on failure as well as on success.
		assertFalse(progress.isShowing());
	}

	@Test
	public void ringtoneAlarmAndNotificationEachSetTheirOwnDefault() throws Exception {
		String[] names = { Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND };
		// Options 0, 1 and 2 pair with names[0..2]; each pass copies a fresh tone before choosing.
		for (int option = 0; option < 3; option++) {
			choose(copyTone(option), option);
			String set = Settings.System.getString(activity.getContentResolver(), names[option]);
			// the entry that this choice inserted, the host's ids counting from 1
			assertEquals(MediaStore.Audio.Media.getContentUriForPath(SettingDialog.filePath) + "/" + (option + 1), set);
			// The keys for later options must still be unset, showing that each choice writes only
			// its own key.
			for (int other = option + 1; other < 3; other++) {
				assertNull(Settings.System.getString(activity.getContentResolver(), names[other]));
			}
			assertEquals("Set", ShadowToast.getTextOfLatestToast());
		}
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// Three choices give three inserts; the last one, index 2, holds the third copy's path in
		// its DATA column.
		assertEquals(3, resolver.getInsertStatements().size());
		assertEquals(SettingDialog.filePath, resolver.getInsertStatements().get(2).getContentValues()
				.getAsString(MediaStore.MediaColumns.DATA));
	}

	@Test
	public void missingFileSetsNothing() throws Exception {
		ListView options = copyTone(0);
		// Removing the file after the copy leaves the option nothing to use, so it must toast and
		// write neither a setting nor a media insert.
		assertTrue(new File(SettingDialog.filePath).delete());
		choose(options, 0);
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
	}

	@Test
	public void pickedContactGetsTheToneAndCancelledPickChangesNothing() throws Exception {
		ShadowActivity shadow = shadowOf(activity);
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		// The cancelled pick runs first, so the update count must stay 0 and then rise to exactly
		// 1 after the OK pick.
		for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
			choose(copyTone(1), 3);
			ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, pick.requestCode);
			// A cancelled result carries no data, while an OK result carries the contact uri
			// ending in 7.
			shadow.receiveResult(pick.intent, result, result == Activity.RESULT_OK ? new Intent().setData(contact) : null);
			assertEquals(result == Activity.RESULT_OK ? 1 : 0, resolver.getUpdateStatements().size());
		}
		ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		// filePath now refers to the copy made for the OK pass, and its file uri becomes the
		// contact's custom ringtone.
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}

	@Test
	public void shareStartsChooserWithTheFile() throws Exception {
		// Option 4 is the share entry of the five shown in the dialog.
		choose(copyTone(5), 4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the actual send intent as an extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	private View row(int position) {
		// Builds a fresh view from the adapter, so any row can be clicked without the ListView
		// having laid out its children.
		return list.getAdapter().getView(position, null, list);
	}

	/** Clicks a row's settings button and waits for the options list of "Save As a". */
	private ListView copyTone(int position) throws Exception {
		row(position).findViewById(R.id.btn_setting1).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// A new latest dialog means the copy finished and the options dialog replaced the progress
		// one.
		waitFor(() -> ShadowDialog.getLatestDialog() != progress);
		Dialog options = ShadowDialog.getLatestDialog();
		assertTrue(options.isShowing());
		// The options list reuses the main_grid_view id inside the dialog.
		return options.findViewById(R.id.main_grid_view);
	}

	private void choose(ListView options, int position) {
		assertNotNull(options);
		// The position doubles as the item id.
		options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
		// Runs the handlers posted by the click, so callers can assert on their effects straight
		// away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 tries at 10 ms give about five seconds; the looper is idled before each check so
		// that posted results are visible to it.
		for (int tries = 0; tries < 500; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}
}
