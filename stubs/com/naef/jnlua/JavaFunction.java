// Stand-in for JNLua's JavaFunction.
package com.naef.jnlua;

public interface JavaFunction {
	/** Gets its arguments at 1..n; returns how many values on top it gives back. */
	int invoke(LuaState L);
}
