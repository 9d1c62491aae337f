// Stand-in for the Flurry analytics SDK, a service that is gone: each event the app sends is
// written to Logcat under the tag "FlurryAgent" instead of being uploaded.
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i("FlurryAgent", eventId + " " + parameters);
	}
}
