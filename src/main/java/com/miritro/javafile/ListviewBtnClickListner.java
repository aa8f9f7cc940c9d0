/*
 * Routes one row's button clicks by view id. The play button plays the row's raw resource through
 * RingtonePlayer. The settings button starts a FileDownloader copy, which ends in the setting
 * dialog.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.fenridor.finch_s.R;

/**
 * Handles the play and settings buttons of one list row.
 */
public class ListviewBtnClickListner implements View.OnClickListener {

	Activity a;
	int position;
	int rawId;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_play1: {
			playRingtone();

			break;
		}

		case R.id.btn_setting1: {
			showDialog();
			break;
		}

		// Clicks from any other view do nothing.
		default:
			break;
		}

	}

	private void playRingtone() {
		// Each play click makes a new RingtonePlayer, and the field holds only the latest one.
		player = new RingtonePlayer(rawId,a);
		player.startPlaying();

	}

	private void showDialog() {
		new FileDownloader(a, rawId).startDownload();
	}

	public ListviewBtnClickListner(int rawId, int position, Activity ac) {
		this.position = position;
		this.a = ac;
		this.rawId = rawId;
	}

	private RingtonePlayer player;

}
