/*
 * Shows a list dialog of options, loaded from the setting_dialog string array, for a saved tone
 * file and acts on the row chosen. Rows 0 to 2 register the file in MediaStore and make it the
 * default ringtone, alarm or notification sound. Row 3 opens a contact picker, and row 4 shares
 * the file. The path goes into the static filePath, so each new instance replaces it and any
 * reader sees the last path set. The dialog is dismissed after any click.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenridor.finch_s.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {
	/**
	 * Request code for the contact picker; the chosen contact comes back to the activity's
	 * onActivityResult with this code.
	 */
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;
	private Activity act;
	private Dialog dialog;
	private String[] optionArray;
	public static String filePath;

	public SettingDialog(Activity a, String path) {
		this.act = a;
		filePath = path;
		dialog = new Dialog(act);
		dialog.setTitle("Save As a");
	}

	public void showDialog() {
		dialog.setContentView(R.layout.layout_listview);
		ListView listView = dialog.findViewById(R.id.main_grid_view);
		optionArray = act.getResources().getStringArray(R.array.setting_dialog);
		listView.setAdapter(new ArrayAdapter<String>(act,
				android.R.layout.simple_list_item_1, optionArray));
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(Color.WHITE);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row order of the setting_dialog array must match these cases: 0 sets the ringtone, 1
		// the alarm, 2 the notification sound.
		switch (position) {
		case 0: {
			useToneAs(true, false, false);
			break;
		}
		case 1:
			useToneAs(false, false, true);
			break;
		case 2:
			useToneAs(false, true, false);
			break;
		case 3:
			contactRingtone();
			break;
		case 4:
			shareRingtone();
			break;
		default:
			break;
		}

		// Runs for every position, including ones no case handles.
		dialog.dismiss();

	}

	public void shareRingtone() {
		File file = new File(filePath);
		// The chooser receives a file Uri pointing straight at the saved path.
		Uri audioUri = Uri.fromFile(file);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, audioUri);
		act.startActivity(Intent.createChooser(share, "Share Via"));
	}

	public void contactRingtone() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("vnd.android.cursor.dir/contact");
		act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);
	}

	/**
	 * The flags are checked in the order ring, notification, alarm, and only the first true one is
	 * applied. With all three false, the row is still inserted and "Set" is still shown.
	 */
	public void useToneAs(boolean ring, boolean notification, boolean alarm) {
		File ringFile = new File(filePath);
		if (ringFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
			// The artist field gets a time-stamped value, so rows inserted at different times
			// differ.
			values.put(MediaStore.Audio.AudioColumns.ARTIST, "tone"
					+ SystemClock.elapsedRealtime());
			// The row is marked as ringtone, notification and alarm whatever the flags say, so the
			// same entry can be offered for all three uses.
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile
					.getAbsolutePath());
			// newUri, the row just inserted, is what becomes the default sound below.
			Uri newUri = act.getContentResolver().insert(uri, values);
			try {
				if (ring) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_RINGTONE, newUri);
					Log.i("ring_path", ringFile.getAbsolutePath());
				} else if (notification) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_NOTIFICATION, newUri);
					Log.i("notification_path", ringFile.getAbsolutePath());
				} else if (alarm) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_ALARM, newUri);
					Log.i("alarm_path", ringFile.getAbsolutePath());
				}
			} catch (Throwable t) {
				t.printStackTrace();
				Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
		} else {
			Log.i("file path",ringFile.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
		}
	}

}
