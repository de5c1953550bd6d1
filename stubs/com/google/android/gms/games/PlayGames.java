// Stand-in for Google Play Games' entry point.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
	public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
		return new LeaderboardsClient();
	}
}
