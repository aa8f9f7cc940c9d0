/*
 * Loads a fixed list of twenty RingtoneDetails entries and feeds them one by one to the hosting
 * activity while a "Loading..." progress dialog shows. Each entry pairs a raw resource id with a
 * title. The constructor casts the activity to ResultLoadListner, so an activity that does not
 * implement it fails at once with a ClassCastException. doInBackground builds the list on the
 * worker thread and publishes each entry, and onProgressUpdate passes them to onResultLoad on the
 * UI thread in list order. onPostExecute then closes the dialog. Because the constructor shows a
 * dialog, the task must be created on the UI thread.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fenridor.finch_s.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends
		AsyncTask<String, RingtoneDetails, Void> {

	/**
	 * The hosting activity itself, seen through the listener interface; it receives every loaded
	 * entry.
	 */
	private ResultLoadListner resultLoadListner;
	/**
	 * Shown from construction until onPostExecute.
	 */
	private ProgressDialog dialog;

	public LoadRingtonThread(Activity act) {
		resultLoadListner = (ResultLoadListner) act;
		this.dialog = new ProgressDialog(act);
		dialog.setMessage("Loading...");
		dialog.show();
	}

	@Override
	protected Void doInBackground(String... param) {

		List<RingtoneDetails> details = getRingtoneDetails();
		// Each publishProgress call carries one entry, so onResultLoad receives an array of length
		// one per call, twenty calls in all.
		for (int counter = 0, length = details.size(); counter < length; counter++) {
			publishProgress(details.get(counter));
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {
		// Runs on the UI thread, so the listener may update views directly; it is called before
		// the superclass method.
		resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		// The check skips dismiss when the dialog has already been closed.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onPostExecute(result);
	}

	/**
	 * Builds a new list on every call, in order 1 to 20, so index 0 holds R.raw.ringtone_1 titled
	 * "Finch 1" and index 19 holds R.raw.ringtone_20 titled "Finch 20". This method touches no
	 * views, which is why it can run inside doInBackground. Adding a tone needs a raw resource, a
	 * title constant and a block here.
	 */
	public List<RingtoneDetails> getRingtoneDetails() {
		List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();
		// Each block sets the id before the title and appends the entry to the end, so the order
		// of the blocks is the order the listener sees.
		RingtoneDetails ringtone_1 = new RingtoneDetails();
		ringtone_1.setRingtoneid(R.raw.ringtone_1);
		ringtone_1.setTitle(RINGTONE_TITLE_1);
		details.add(ringtone_1);

		RingtoneDetails ringtone_2 = new RingtoneDetails();
		ringtone_2.setRingtoneid(R.raw.ringtone_2);
		ringtone_2.setTitle(RINGTONE_TITLE_2);
		details.add(ringtone_2);

		RingtoneDetails ringtone_3 = new RingtoneDetails();
		ringtone_3.setRingtoneid(R.raw.ringtone_3);
		ringtone_3.setTitle(RINGTONE_TITLE_3);
		details.add(ringtone_3);

		RingtoneDetails ringtone_4 = new RingtoneDetails();
		ringtone_4.setRingtoneid(R.raw.ringtone_4);
		ringtone_4.setTitle(RINGTONE_TITLE_4);
		details.add(ringtone_4);

		RingtoneDetails ringtone_5 = new RingtoneDetails();
		ringtone_5.setRingtoneid(R.raw.ringtone_5);
		ringtone_5.setTitle(RINGTONE_TITLE_5);
		details.add(ringtone_5);

		RingtoneDetails ringtone_6 = new RingtoneDetails();
		ringtone_6.setRingtoneid(R.raw.ringtone_6);
		ringtone_6.setTitle(RINGTONE_TITLE_6);
		details.add(ringtone_6);

		RingtoneDetails ringtone_7 = new RingtoneDetails();
		ringtone_7.setRingtoneid(R.raw.ringtone_7);
		ringtone_7.setTitle(RINGTONE_TITLE_7);
		details.add(ringtone_7);

		RingtoneDetails ringtone_8 = new RingtoneDetails();
		ringtone_8.setRingtoneid(R.raw.ringtone_8);
		ringtone_8.setTitle(RINGTONE_TITLE_8);
		details.add(ringtone_8);

		RingtoneDetails ringtone_9 = new RingtoneDetails();
		ringtone_9.setRingtoneid(R.raw.ringtone_9);
		ringtone_9.setTitle(RINGTONE_TITLE_9);
		details.add(ringtone_9);

		RingtoneDetails ringtone_10 = new RingtoneDetails();
		ringtone_10.setRingtoneid(R.raw.ringtone_10);
		ringtone_10.setTitle(RINGTONE_TITLE_10);
		details.add(ringtone_10);
		
		// Entries 11 to 20 follow the same pattern, with the raw resource number matching the
		// title number.
		RingtoneDetails ringtone_11 = new RingtoneDetails();
		ringtone_11.setRingtoneid(R.raw.ringtone_11);
		ringtone_11.setTitle(RINGTONE_TITLE_11);
		details.add(ringtone_11);
		
		RingtoneDetails ringtone_12 = new RingtoneDetails();
		ringtone_12.setRingtoneid(R.raw.ringtone_12);
		ringtone_12.setTitle(RINGTONE_TITLE_12);
		details.add(ringtone_12);
		
		RingtoneDetails ringtone_13 = new RingtoneDetails();
		ringtone_13.setRingtoneid(R.raw.ringtone_13);
		ringtone_13.setTitle(RINGTONE_TITLE_13);
		details.add(ringtone_13);
		
		RingtoneDetails ringtone_14 = new RingtoneDetails();
		ringtone_14.setRingtoneid(R.raw.ringtone_14);
		ringtone_14.setTitle(RINGTONE_TITLE_14);
		details.add(ringtone_14);
		
		RingtoneDetails ringtone_15 = new RingtoneDetails();
		ringtone_15.setRingtoneid(R.raw.ringtone_15);
		ringtone_15.setTitle(RINGTONE_TITLE_15);
		details.add(ringtone_15);
		
		RingtoneDetails ringtone_16 = new RingtoneDetails();
		ringtone_16.setRingtoneid(R.raw.ringtone_16);
		ringtone_16.setTitle(RINGTONE_TITLE_16);
		details.add(ringtone_16);
		
		RingtoneDetails ringtone_17 = new RingtoneDetails();
		ringtone_17.setRingtoneid(R.raw.ringtone_17);
		ringtone_17.setTitle(RINGTONE_TITLE_17);
		details.add(ringtone_17);
		
		RingtoneDetails ringtone_18 = new RingtoneDetails();
		ringtone_18.setRingtoneid(R.raw.ringtone_18);
		ringtone_18.setTitle(RINGTONE_TITLE_18);
		details.add(ringtone_18);
		
		RingtoneDetails ringtone_19 = new RingtoneDetails();
		ringtone_19.setRingtoneid(R.raw.ringtone_19);
		ringtone_19.setTitle(RINGTONE_TITLE_19);
		details.add(ringtone_19);
		
		RingtoneDetails ringtone_20 = new RingtoneDetails();
		ringtone_20.setRingtoneid(R.raw.ringtone_20);
		ringtone_20.setTitle(RINGTONE_TITLE_20);
		details.add(ringtone_20);
		
		// The caller owns the returned list; nothing else here keeps a reference to it.
		return details;
	}
	
	/**
	 * Display titles for the twenty entries; the number in each title matches its raw resource
	 * number.
	 */
	private static final String RINGTONE_TITLE_1 = "Finch 1";
	private static final String RINGTONE_TITLE_2 = "Finch 2";
	private static final String RINGTONE_TITLE_3 = "Finch 3";
	private static final String RINGTONE_TITLE_4 = "Finch 4";
	private static final String RINGTONE_TITLE_5 = "Finch 5";
	private static final String RINGTONE_TITLE_6 = "Finch 6";
	private static final String RINGTONE_TITLE_7 = "Finch 7";
	private static final String RINGTONE_TITLE_8 ="Finch 8";
	private static final String RINGTONE_TITLE_9 = "Finch 9";
	private static final String RINGTONE_TITLE_10 = "Finch 10";
	private static final String RINGTONE_TITLE_11 = "Finch 11";
	private static final String RINGTONE_TITLE_12 = "Finch 12";
	private static final String RINGTONE_TITLE_13 = "Finch 13";
	private static final String RINGTONE_TITLE_14 = "Finch 14";
	private static final String RINGTONE_TITLE_15 = "Finch 15";
	private static final String RINGTONE_TITLE_16 = "Finch 16";
	private static final String RINGTONE_TITLE_17 = "Finch 17";
	private static final String RINGTONE_TITLE_18 = "Finch 18";
	private static final String RINGTONE_TITLE_19 = "Finch 19";
	private static final String RINGTONE_TITLE_20 = "Finch 20";
	

}
