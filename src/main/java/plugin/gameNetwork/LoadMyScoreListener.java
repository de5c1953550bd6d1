/*
 * Reports a player's own leaderboard score to a Lua listener as a "loadScores" event of type
 * "loadMyScore". The listener reference and dispatcher come from the Listener base class.
 * onMyScoreLoaded builds the event inside a task sent through the dispatcher, so the Lua work runs
 * on the Corona runtime.
 */
package plugin.gameNetwork;

import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.naef.jnlua.LuaState;

//
// LoadMyScoreListener listens for when a score is retrieved
// (and then reports it to the Corona runtime)
//
public class LoadMyScoreListener extends Listener{
    private String leaderBoardId;
    public LoadMyScoreListener(CoronaRuntimeTaskDispatcher dispatcher, String leaderBoardId, int listener){
        super(dispatcher,listener);
        this.leaderBoardId = leaderBoardId;
    }
    public void onMyScoreLoaded(final LeaderboardScore score) {
        // A negative reference means no Lua callback was registered, so nothing is sent.
        if(fListener<0)
             return;
        CoronaRuntimeTask task = new CoronaRuntimeTask() {
            @Override
            public void executeUsing(CoronaRuntime runtime) {
                LuaState L = runtime.getLuaState();
                CoronaLua.newEvent( L, "loadScores" );
                L.pushString("loadMyScore");
                L.setField(-2, "type");
                // This becomes the event's data table. When score is null, it holds only
                // leaderBoardId.
                L.newTable();
                L.pushString(leaderBoardId);
                L.setField(-2,"leaderBoardId");
                if(score!=null) {
                    L.pushNumber(score.getRawScore());
                    L.setField(-2,"score");
                    L.pushString(score.getScoreHolder().getDisplayName());
                    L.setField(-2,"playerName");
                    L.pushNumber(score.getRank());
                    L.setField(-2, "rank");
                }
                // Pops the data table into the event table just below it.
                L.setField(-2, "data");
                try {
                    CoronaLua.dispatchEvent( L, fListener, 0 );
                    // The reference is released after the first dispatch, so the listener is
                    // called once. If dispatch throws, this line is skipped.
                    CoronaLua.deleteRef( L, fListener );
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        };
        fDispatcher.send(task);
    }
}
