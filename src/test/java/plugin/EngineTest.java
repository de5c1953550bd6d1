/*
 * Boots CoronaActivity on a main.lua written to a temporary file and keeps what was printed while
 * the activity was created. A runtime listener registered before creation captures the LuaState,
 * so refHeld can inspect registry slots afterwards. Call start or run first; idle then runs work
 * queued on the main looper.
 */
package plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Runs a main.lua in the engine, as the program does, and reads what it printed and logged. */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTest {
	/**
	 * The LuaState is built during create(), while System.out points here. The tests expect print
	 * output from callbacks that idle() runs later to land here too.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	protected ActivityController<CoronaActivity> engine;
	private LuaState lua;

	protected static String file(String text) throws IOException {
		Path path = Files.createTempFile("engine", ".txt");
		// Each call makes a new temporary file and returns its path.
		return Files.writeString(path, text).toString();
	}

	protected void start(String mainLua) throws IOException {
		System.setProperty("corona.main", file(mainLua));
		// Must be added before create(), since onLoaded is sent from inside onCreate.
		CoronaEnvironment.addRuntimeListener(new CoronaRuntimeListener() {
			public void onLoaded(CoronaRuntime runtime) {
				lua = runtime.getLuaState();
			}
			public void onStarted(CoronaRuntime runtime) {}
			public void onSuspended(CoronaRuntime runtime) {}
			public void onResumed(CoronaRuntime runtime) {}
			public void onExiting(CoronaRuntime runtime) {}
		});
		PrintStream console = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			// Calls create() alone, so the activity is not started or resumed.
			engine = Robolectric.buildActivity(CoronaActivity.class).create();
		} finally {
			System.setOut(console);
		}
	}

	protected String run(String mainLua) throws IOException {
		start(mainLua);
		idle();
		return printed();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String printed() {
		return printed.toString();
	}

	protected static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	protected boolean refHeld(int ref) {
		// Pushes the slot's value without popping it. lua is null until start has run.
		lua.rawGet(LuaState.REGISTRYINDEX, ref);
		return lua.type(-1) != LuaType.NIL;
	}
}
