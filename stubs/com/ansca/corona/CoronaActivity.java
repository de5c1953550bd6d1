// Stand-in for the engine: serves require "plugin.NAME" from plugin.NAME.LuaLoader, runs main.lua
// (system property corona.main) and tells the runtime listeners of each step of its life.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.util.function.Consumer;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class CoronaActivity extends Activity {
	private CoronaRuntime runtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CoronaEnvironment.activity = this;
		final LuaState L = new LuaState();
		runtime = new CoronaRuntime(L);
		L.globals.get("package").get("searchers").checktable().insert(1, new OneArgFunction() {
			@Override
			public LuaValue call(LuaValue name) {
				try {
					Class<?> loader = Class.forName(name.tojstring() + ".LuaLoader");
					return L.toLuaFunction((JavaFunction) loader.getDeclaredConstructor().newInstance());
				} catch (ReflectiveOperationException e) {
					return valueOf("\n\tno class '" + name + ".LuaLoader'");
				}
			}
		});
		tell(listener -> listener.onLoaded(runtime));
		L.globals.get("dofile").call(System.getProperty("corona.main"));
		tell(listener -> listener.onStarted(runtime));
	}

	@Override
	protected void onResume() {
		super.onResume();
		tell(listener -> listener.onResumed(runtime));
	}

	@Override
	protected void onPause() {
		super.onPause();
		tell(listener -> listener.onSuspended(runtime));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tell(listener -> listener.onExiting(runtime));
		runtime.getLuaState().close();
		CoronaEnvironment.activity = null;
	}

	private void tell(Consumer<CoronaRuntimeListener> event) {
		CoronaEnvironment.listeners.forEach(event);
	}
}
