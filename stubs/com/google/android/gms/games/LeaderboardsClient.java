// Stand-in for Google Play Games' leaderboards, read from the properties file named by the system
// property playgames.leaderboards: currentPlayer=NAME, then LEADERBOARD_ID=NAME:SCORE,NAME:SCORE,...
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LeaderboardsClient {
	/**
	 * Play Games' version also takes a time span and collection and yields AnnotatedData from the
	 * server; this stub takes only the id and reads a local file.
	 */
	public Task<LeaderboardScore> loadCurrentPlayerLeaderboardScore(String leaderboardId) {
		Properties boards = new Properties();
		try (Reader in = new FileReader(System.getProperty("playgames.leaderboards"))) {
			boards.load(in);
		} catch (Exception e) {
			return new Task<>(false, null);
		}
		String entries = boards.getProperty(leaderboardId);
		if (entries == null) {
			return new Task<>(false, null);
		}
		Map<String, Long> scores = new HashMap<>();
		for (String entry : entries.split(",")) {
			String[] player = entry.split(":");
			scores.put(player[0].trim(), Long.valueOf(player[1].trim()));
		}
		String name = boards.getProperty("currentPlayer");
		Long mine = scores.get(name);
		if (mine == null) {
			return new Task<>(true, null);
		}
		long rank = 1 + scores.values().stream().filter(score -> score > mine).count();
		return new Task<>(true, new LeaderboardScore(mine, rank, new Player(name)));
	}
}
