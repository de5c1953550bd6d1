// Stand-in for the engine's dispatcher: runs tasks on the main looper while the runtime is available.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
	private final CoronaRuntime runtime;

	public CoronaRuntimeTaskDispatcher(LuaState L) {
		runtime = new CoronaRuntime(L);
	}

	public boolean isRuntimeAvailable() {
		return runtime.getLuaState().isOpen();
	}

	public void send(final CoronaRuntimeTask task) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (isRuntimeAvailable()) {
				task.executeUsing(runtime);
			}
		});
	}
}
