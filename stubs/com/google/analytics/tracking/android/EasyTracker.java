// Stand-in for Google Analytics' com.google.analytics.tracking.android.EasyTracker, not the real library.
// Only the members this app calls. Nothing is sent anywhere: the screens seen are written to the
// Android log.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Suivi des écrans affichés.
 */
public final class EasyTracker {

	private static final String TAG = "EasyTracker";

	private static EasyTracker instance;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.d(TAG, "début " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.d(TAG, "fin " + activity.getClass().getSimpleName());
	}
}
