// Stand-in for the engine's CoronaLua helpers.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public final class CoronaLua {
	public static void newEvent(LuaState L, String name) {
		L.newTable();
		L.pushString(name);
		L.setField(-2, "name");
	}

	/** Calls the listener at ref with the event on top. */
	public static void dispatchEvent(LuaState L, int ref, int nresults) {
		L.rawGet(LuaState.REGISTRYINDEX, ref);
		L.pushValue(-2);
		L.call(1, nresults);
	}

	public static void deleteRef(LuaState L, int ref) {
		L.unref(LuaState.REGISTRYINDEX, ref);
	}
}
