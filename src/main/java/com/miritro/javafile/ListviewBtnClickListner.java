/*
 * Handles the play and setting buttons for a single raw resource id. Play sounds the tone through
 * RingtonePlayer, and setting copies it to storage with FileDownloader.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.fenridor.finch_s.R;

public class ListviewBtnClickListner implements View.OnClickListener {

	Activity a;
	int _p;
	int url;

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

		default:
			break;
		}

	}

	private void playRingtone() {
		// Each tap creates a new player, and the field keeps only the latest one.
		player = new RingtonePlayer(url,a);
		player.startPlaying();

	}

	private void showDialog() {
		FileDownloader downoloader = new FileDownloader(a, url);
		downoloader.startDownload();
	}

	public ListviewBtnClickListner(int u_l, int p, Activity ac) {
		this._p = p;
		this.a = ac;
		this.url = u_l;
	}

	private RingtonePlayer player;

}
