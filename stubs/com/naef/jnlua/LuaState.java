// Stand-in for JNLua's LuaState: its stack API over LuaJ. A Java function called from Lua gets a
// stack of its own holding its arguments.
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	public static final int REGISTRYINDEX = -10000;

	public final Globals globals = JsePlatform.standardGlobals();
	private final LuaTable registry = new LuaTable();
	private int lastRef;
	private boolean open = true;
	private List<LuaValue> stack = new ArrayList<>();

	public boolean isOpen() {
		return open;
	}

	public void close() {
		// Only flags the state as closed; JNLua's close frees the native Lua state.
		open = false;
	}

	/** Runs f on a stack of the call's arguments; gives back its top n values. */
	public LuaValue toLuaFunction(final JavaFunction f) {
		return new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				List<LuaValue> caller = stack;
				stack = new ArrayList<>();
				for (int i = 1; i <= args.narg(); i++) {
					stack.add(args.arg(i));
				}
				try {
					int n = f.invoke(LuaState.this);
					return varargsOf(stack.subList(stack.size() - n, stack.size()).toArray(new LuaValue[0]));
				} finally {
					stack = caller;
				}
			}
		};
	}

	private LuaValue get(int index) {
		int i = index > 0 ? index - 1 : stack.size() + index;
		return index == REGISTRYINDEX ? registry : i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NIL;
	}

	private LuaValue popValue() {
		return stack.remove(stack.size() - 1);
	}

	public int getTop() {
		return stack.size();
	}

	public LuaType type(int index) {
		return LuaType.values()[get(index).type()];
	}

	public String toString(int index) {
		return get(index).isstring() ? get(index).tojstring() : null;
	}

	public double toNumber(int index) {
		return get(index).todouble();
	}

	public int toInteger(int index) {
		return get(index).toint();
	}

	public boolean toBoolean(int index) {
		return get(index).toboolean();
	}

	public void checkType(int index, LuaType type) {
		if (type(index) != type) {
			LuaValue.argerror(index, type.name().toLowerCase() + " expected, got " + get(index).typename());
		}
	}

	public String checkString(int index) {
		return get(index).checkjstring();
	}

	public int checkInteger(int index) {
		return get(index).checkint();
	}

	public boolean checkBoolean(int index, boolean d) {
		return get(index).optboolean(d);
	}

	public void pushNil() {
		stack.add(LuaValue.NIL);
	}

	public void pushValue(int index) {
		stack.add(get(index));
	}

	public void pushNumber(double n) {
		stack.add(LuaValue.valueOf(n));
	}

	public void pushString(String s) {
		stack.add(LuaValue.valueOf(s));
	}

	public void pushBoolean(boolean b) {
		stack.add(LuaValue.valueOf(b));
	}

	public void newTable() {
		stack.add(new LuaTable());
	}

	public void pop(int n) {
		stack.subList(stack.size() - n, stack.size()).clear();
	}

	public boolean next(int index) {
		Varargs entry = get(index).next(popValue());
		if (entry.arg1().isnil()) {
			return false;
		}
		stack.add(entry.arg1());
		stack.add(entry.arg(2));
		return true;
	}

	public void setField(int index, String k) {
		LuaValue table = get(index);
		table.set(k, popValue());
	}

	public void rawGet(int index, int n) {
		stack.add(get(index).rawget(n));
	}

	/**
	 * Numbers only grow here and freed ones are never reused. luaL_ref, behind JNLua, reuses them
	 * and gives -1 for nil.
	 */
	public int ref(int index) {
		get(index).rawset(++lastRef, popValue());
		return lastRef;
	}

	public void unref(int index, int ref) {
		get(index).rawset(ref, LuaValue.NIL);
	}

	public void call(int nargs, int nresults) {
		LuaValue[] args = stack.subList(stack.size() - nargs, stack.size()).toArray(new LuaValue[0]);
		pop(nargs);
		Varargs results = popValue().invoke(args);
		// A negative nresults pushes nothing here, whereas JNLua's MULTRET (-1) keeps all results.
		for (int i = 1; i <= nresults; i++) {
			stack.add(results.arg(i));
		}
	}

	public void register(String name, NamedJavaFunction[] functions) {
		LuaTable module = new LuaTable();
		for (NamedJavaFunction f : functions) {
			module.set(f.getName(), toLuaFunction(f));
		}
		// Only the global is set here; JNLua's register also stores the module in package.loaded.
		globals.set(name, module);
		stack.add(module);
	}
}
