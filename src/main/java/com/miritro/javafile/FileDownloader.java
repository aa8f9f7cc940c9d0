/*
 * Copies a raw audio resource bundled with the app into a new .mp3 file at the root of external
 * storage while a non-cancellable progress dialog shows. startDownload builds the dialog on the
 * calling thread and then starts a thread that runs downloadFile. downloadFile reads the resource
 * in chunks of up to 1024 bytes and posts each progress update back through runOnUiThread. The
 * fields dialog, pb and cur_val are set by showProgress before the thread starts, and the worker
 * touches them only inside those posted runnables. On success the dialog closes and a
 * SettingDialog opens on the written file. On any exception showError closes the dialog and shows
 * a toast.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenridor.finch_s.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloader {
	/**
	 * Bytes copied so far, written by the worker thread and read by the progress runnables it
	 * posts to the UI thread.
	 */
	int downloadedSize = 0;
	/**
	 * Length of the raw resource in bytes as reported by its file descriptor, cast to int; it is
	 * both the progress bar maximum and the divisor for the percentage.
	 */
	int totalSize = 0;
	TextView cur_val;
	Dialog dialog;
	ProgressBar pb;
	String downloadedFileName;
	String localStoreFilePath;
	Activity c;
	int rawId;

	public FileDownloader(Activity context, int rawId) {
		this.c = context;
		this.rawId = rawId;
	}

	public void startDownload() {
		showProgress(rawId);
		new Thread(new Runnable() {

			public void run() {
				downloadFile();

			}
		}).start();
	}

	void downloadFile() {
		FileOutputStream fileOutput = null;
		InputStream inputStream = null;

		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();
			// The elapsed-time suffix gives each copy its own name, so an earlier saved tone is
			// not overwritten.
			downloadedFileName = "tone" + SystemClock.elapsedRealtime() + ".mp3";
			File file = new File(SDCardRoot, downloadedFileName);
			localStoreFilePath = file.getAbsolutePath();
			fileOutput = new FileOutputStream(file);

			inputStream = c.getResources().openRawResource(rawId);
			// This second handle is opened only to read the resource length and is closed at once;
			// the bytes themselves come from inputStream.
			AssetFileDescriptor sampleFD = c.getResources().openRawResourceFd(
					rawId);
			totalSize = (int) sampleFD.getLength();
			sampleFD.close();

			// Views are touched only inside runOnUiThread, since this method runs on the worker
			// thread.
			c.runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);
				}
			});

			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at the end of the resource, which stops the loop.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				c.runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						// For 51200 of 204800 bytes this gives 25 and the text "Downloaded 50KB /
						// 200KB (25%)"; the KB figures use integer division, so they round down.
						float per = ((float) downloadedSize / totalSize)
								* 100;
						cur_val.setText("Downloaded " + downloadedSize / 1024
								+ "KB" + " / " + totalSize / 1024 + "KB (" + (int) per + "%)");
					}
				});

			}

			fileOutput.close();
			// Only after the file is closed does the UI thread close the progress dialog and hand
			// the saved path to SettingDialog.
			c.runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
					new SettingDialog(c, localStoreFilePath).showDialog();
				}
			});

		} catch (final Exception e) {
			// Any failure here, such as no storage or a bad resource id, ends in a toast posted
			// through showError, which also dismisses the progress dialog.
			showError("Error : Please check your internet connection " + e);
		} finally {
			// Both streams are closed here on every path, including after an exception part way
			// through the copy.
			try {
				if (fileOutput != null)
					fileOutput.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts to the UI thread, so the worker can call it directly; dialog must already have been
	 * set by showProgress.
	 */
	void showError(final String err) {
		c.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(c, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Must run on the UI thread. The dialog cannot be cancelled, so only the worker's dismiss, on
	 * success or through showError, closes it.
	 */
	void showProgress(int rawId) {
		dialog = new Dialog(c);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		dialog.setCancelable(false);
		TextView text = dialog.findViewById(R.id.tv1);
		text.setText("Downloading... ");
		cur_val = dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();

		// The worker's runnables use pb and cur_val, so showProgress must finish before the thread
		// starts, which startDownload ensures by calling it first.
		pb = dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(c.getResources().getDrawable(R.drawable.green_progress));

	}
}
