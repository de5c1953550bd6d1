// Stand-in for Google Play Games' LeaderboardScore.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

/**
 * Play Games declares LeaderboardScore as an interface; this stub is a constructible class.
 */
public class LeaderboardScore {
	private final long rawScore;
	private final long rank;
	private final Player scoreHolder;

	public LeaderboardScore(long rawScore, long rank, Player scoreHolder) {
		this.rawScore = rawScore;
		this.rank = rank;
		this.scoreHolder = scoreHolder;
	}

	public long getRawScore() {
		return rawScore;
	}

	public long getRank() {
		return rank;
	}

	public Player getScoreHolder() {
		return scoreHolder;
	}
}
