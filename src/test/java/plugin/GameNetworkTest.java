/*
 * Checks loadMyScore against a leaderboards file written before each test. show prints each
 * event's name, type, board id, score, player and rank.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

public class GameNetworkTest extends EngineTest {
	private static final String REQUIRE = "local g = require 'plugin.gameNetwork'\nlocal function show(e)"
			+ " print(e.name, e.type, e.data.leaderBoardId, e.data.score, e.data.playerName, e.data.rank) end\n";

	@Before
	public void leaderboards() throws Exception {
		System.setProperty("playgames.leaderboards", file("currentPlayer=Me\nhigh=Ann:3000,Me:1200,Bob:800,Cy:1500\nweekly=Ann:50\n"));
	}

	@Test
	public void loadMyScoreSendsTheScoreToTheListenerOnce() throws Exception {
		// Me has 1200 on high; Ann's 3000 and Cy's 1500 are higher, so the rank is 3. The
		// listener's reference must be gone afterwards.
		assertEquals("loadScores\tloadMyScore\thigh\t1200\tMe\t3\n", run(REQUIRE + "g.loadMyScore('high', show)"));
		assertFalse(refHeld(1));
	}

	@Test
	public void withoutAScoreTheDataHoldsTheIdAlone() throws Exception {
		// Me is not on weekly and unknown is no board, so both give nil data except the id. The
		// call with a non-function listener prints nothing.
		assertEquals("loadScores\tloadMyScore\tweekly\tnil\tnil\tnil\nloadScores\tloadMyScore\tunknown\tnil\tnil\tnil\n",
				run(REQUIRE + "g.loadMyScore('weekly', show)\ng.loadMyScore('unknown', show)\ng.loadMyScore('high', 'no function')"));
	}
}
