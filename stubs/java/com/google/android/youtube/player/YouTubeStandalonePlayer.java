// Stand-in for the YouTube Android Player API, which no registry here serves: instead of the
// player's own activity it returns a plain ACTION_VIEW intent for the video id.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

	public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
			int timeMillis, boolean autoplay, boolean lightboxMode) {
		// Key, start time, autoplay and lightbox are ignored, unlike the real player.
		return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
	}
}
