/*
 * Exposes loadMyScore to Lua. It keeps an optional listener function in the registry and asks Play
 * Games for the current player's score on one leaderboard. The completion runs later on the main
 * thread and passes the score, or null, on to a LoadMyScoreListener.
 */
package plugin.gameNetwork;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.android.gms.games.PlayGames;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua entry point. require() passes the module name as argument 1, and the functions below are
 * registered under that name.
 */
public class LuaLoader implements JavaFunction {

	@Override
	public int invoke(LuaState L) {
		NamedJavaFunction[] functions = new NamedJavaFunction[] {
				new LoadMyScore()
		};
		String libName = L.toString( 1 );
		// register leaves the module table on top of the stack, and return 1 gives it back to
		// require.
		L.register(libName, functions);

		// Return value returned by Lua 'require'
		return 1;
	}

	// loadMyScore(leaderBoardId, listener): the listener gets the player's score as a "loadScores" event.
	private class LoadMyScore implements NamedJavaFunction {
		@Override
		public int invoke(LuaState L) {
			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if(activity == null) {
				return 0;
			}

			String leaderBoardId = L.checkString( 1 );
			int listener = -1;
			if(L.type( 2 ) == LuaType.FUNCTION) {
				// ref pops what it stores, so argument 2 is copied to the top first.
				L.pushValue( 2 );
				listener = L.ref(LuaState.REGISTRYINDEX);
			}
			final LoadMyScoreListener scoreListener =
					new LoadMyScoreListener(new CoronaRuntimeTaskDispatcher(L), leaderBoardId, listener);
			// A failed task yields null, so a failure and a successful empty result reach the
			// listener the same way.
			PlayGames.getLeaderboardsClient(activity).loadCurrentPlayerLeaderboardScore(leaderBoardId).addOnCompleteListener(
					activity, task -> scoreListener.onMyScoreLoaded(task.isSuccessful() ? task.getResult() : null));

			return 0;
		}

		public String getName() {
			return "loadMyScore";
		}
	}
}
