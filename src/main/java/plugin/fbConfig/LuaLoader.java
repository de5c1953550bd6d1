package plugin.fbConfig;

import android.app.Activity;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Implements the Lua interface for the Firebase Remote Config Corona plugin.
 */
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
	private static final String TAG="fbConfig";
	private FirebaseRemoteConfig remoteConfig;
	private CoronaRuntimeTaskDispatcher taskDispatcher = null;
	/**
	 * Registry reference to the callback of the latest fetch. -1 means no callback is held.
	 */
	int luaListener = -1;

	public LuaLoader() {
		// Initialize member variables.
		luaListener = -1;

		// Registering here lets the lifecycle callbacks below keep taskDispatcher bound to a live
		// runtime.
		CoronaEnvironment.addRuntimeListener(this);
	}

	/**
	 * Called when this library is loaded in the runtime.
	 * <p>
	 * Creates Lua interfaces to lua Java Functions.
	 *
	 * @param L Reference to the Lua state that the Lua library will be loaded into.
	 * @return Returns the number of values that the Lua require() function will return.
	 */
	@Override
	public int invoke(LuaState L) {
		// Register this plugin into Lua with the following functions.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
				new Configure(),
				new Fetch(),
				new GetString(),
				new isGooglePlayAvailable(),
				new GooglePlayServiceVersion()
		};
		String libName = L.toString(1);
		L.register(libName, luaFunctions);

		// Returning 1 indicates that the Lua require() function will return the above Lua library.
		return 1;
	}

	/**
	 * Called when the Corona runtime has been loaded.
	 *
	 * @param runtime Reference to the CoronaRuntime object that has just been loaded.
	 */
	@Override
	public void onLoaded(CoronaRuntime runtime) {
		refreshDispatcher(runtime);
	}

	/**
	 * Called when the Corona runtime has been resumed.
	 *
	 * @param runtime Reference to the CoronaRuntime object that has just been resumed.
	 */
	@Override
	public void onResumed(CoronaRuntime runtime) {
		refreshDispatcher(runtime);
	}

	/**
	 * Called when the Corona runtime has been started.
	 *
	 * @param runtime Reference to the CoronaRuntime object that has just been started.
	 */
	@Override
	public void onStarted(CoronaRuntime runtime) {
		refreshDispatcher(runtime);
	}

	/**
	 * Called when the Corona runtime is exiting; releases the pending Lua callback and the dispatcher.
	 *
	 * @param runtime Reference to the CoronaRuntime object that is being terminated.
	 */
	@Override
	public void onExiting(CoronaRuntime runtime) {
		Log.v(TAG, "onExiting(): invalidating Lua state");
		// Frees the callback reference while the Lua state still exists.
		CoronaLua.deleteRef(
				runtime.getLuaState(),
				luaListener);

		luaListener = -1;
		taskDispatcher = null;
	}
	/**
	 * Called when the Corona runtime has been suspended.
	 *
	 * @param runtime Reference to the CoronaRuntime object that has just been suspended.
	 */
	@Override
	public void onSuspended(CoronaRuntime runtime) {
	}

	/**
	 * Returns true only for SUCCESS. When the problem is user-resolvable, it also shows the Play
	 * services error dialog, so it must run on the UI thread.
	 */
	private boolean isGooglePlayServicesAvailable(Activity activity) {
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
		if(status != ConnectionResult.SUCCESS) {
			if(googleApiAvailability.isUserResolvableError(status)) {
				googleApiAvailability.getErrorDialog(activity, status, 2404).show();
			}
			return false;
		}
		return true;
	}

	/**
	 * Checks Google Play services on the UI thread and shows an error dialog if the problem is resolvable.
	 */
	private class isGooglePlayAvailable implements NamedJavaFunction {

		@Override
		public String getName() {
			return "isGooglePlayAvailable";
		}

		@Override
		public int invoke(final LuaState L) {
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			// Note: A null value for 'activity' indicates that the Corona runtime is not available.
			if (activity == null) {
				return 0;
			}
			Runnable runnableActivity =
					new Runnable() {
						public void run() {
							isGooglePlayServicesAvailable(activity);
						}
					};


			// The dialog must be created on the UI thread. Lua receives no result from this call.
			activity.runOnUiThread(runnableActivity);

			return 0;
		}
	}

	private class GooglePlayServiceVersion implements NamedJavaFunction {

		@Override
		public String getName() {
			return "GooglePlayServiceVersion";
		}

		@Override
		public int invoke(final LuaState L) {
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			// Note: A null value for 'activity' indicates that the Corona runtime is not available.
			if (activity == null) {
				return 0;
			}

			// read the installed Google Play services version, -1 if unavailable
			int gpsVersion = -1;
			try {
				// A lookup failure, such as the package not being installed, leaves -1.
				gpsVersion = activity.getPackageManager().getPackageInfo(
						"com.google.android.gms", 0).versionCode;
			} catch (Exception ex) { }

			// return the number to lua
			L.pushNumber(gpsVersion);

			// return 1 parameter to Corona
			return 1;
		}
	}

	private class Configure implements NamedJavaFunction {

		@Override
		public String getName() {
			return "configure";
		}

		@Override
		public int invoke(LuaState L) {
			try {
				// When argument 1 is absent, developer mode defaults to false.
				boolean devMode=L.checkBoolean(1,false);
				// Set developer mode
				FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
						.setDeveloperModeEnabled(devMode)
						.build();
				// fetch and getString both use remoteConfig, so configure must run before them.
				remoteConfig = FirebaseRemoteConfig.getInstance();
				remoteConfig.setConfigSettings(configSettings);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			return 0;
		}
	}
	private class Fetch implements NamedJavaFunction {

		@Override
		public String getName() {
			return "fetch";
		}

		@Override
		public int invoke(LuaState L) {
			Log.i(TAG,  "fetchConfigIfNeeded requested");
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			// Note: A null value for 'activity' indicates that the Corona runtime is not available.
			if (activity == null) {
				return 0;
			}
			// Without configure there is no Remote Config to fetch from.
			if (remoteConfig == null) {
				return 0;
			}

			// Passed to Firebase fetch as the cache expiration in seconds.
			final long cacheExpirationSeconds = L.checkInteger(1);
			// Each fetch calls back its own listener; luaListener tracks the most recent one.
			final int listener = createLuaFunctionKey(L,2);
			luaListener = listener;
			Log.i(TAG,  "callback luaListener:"+luaListener);
			// Bound to this Lua state so the completion can be posted back to the Lua thread.
			taskDispatcher = new CoronaRuntimeTaskDispatcher(L);
			// With the activity overload, the listener is removed when the activity stops.
			remoteConfig.fetch(cacheExpirationSeconds).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					if (task.isSuccessful()) {
						// fetch was successful
						remoteConfig.activateFetched();
						callLuaCallBack(true, listener);
					}
					else {
						callLuaCallBack(false, listener);
					}
				}
			});

			return 0;
		}
	}

	void callLuaCallBack(final boolean success, final int listener){
		CoronaRuntimeTask theTask =
				new CoronaRuntimeTask() {
					@Override
					public void executeUsing(CoronaRuntime runtime) {
						try {
							LuaState L = runtime.getLuaState();
							// The function is pushed and then its reference is released, so the
							// callback can run only once.
							L.rawGet(LuaState.REGISTRYINDEX, listener);
							L.unref(LuaState.REGISTRYINDEX, listener);
							if (luaListener == listener) {
								luaListener = -1;
							}

							Log.i(TAG, "callback Called");
							L.pushBoolean(success);
							// One argument (success) is passed and no results are kept.
							L.call(1,0);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};
		// When no dispatcher exists, the result is dropped and the Lua callback is not called.
		if (taskDispatcher != null) {
			taskDispatcher.send(theTask);
		}
	}
	/**
	 * Returns -1 when the argument is not a function. Otherwise a copy of the function is pushed,
	 * and ref() pops it and returns its registry key.
	 */
	private int createLuaFunctionKey(LuaState L, int index) {
		try {
			L.checkType(index, LuaType.FUNCTION);
		}
		catch (Exception e){
			Log.i(TAG,  "callback function bad");
			e.printStackTrace();
			return -1;
		}
		Log.i(TAG,  "callback function ok");
		L.pushValue(index);
		return L.ref(LuaState.REGISTRYINDEX);
	}


	private class GetString implements NamedJavaFunction {

		@Override
		public String getName() {
			return "getString";
		}

		@Override
		public int invoke(LuaState L) {
			try {
				String key=L.checkString(1);
				String answer=remoteConfig.getString(key);
				L.pushString(answer);
				Log.i(TAG,  "requested "+key+ " got "+answer);
			}
			catch(Exception ex){
				ex.printStackTrace();
				L.pushNil();
			}
			return 1;
		}
	}

	private void refreshDispatcher(CoronaRuntime runtime) {
		// The dispatcher is recreated only when it is missing or its runtime is no longer
		// available.
		if (taskDispatcher==null || !taskDispatcher.isRuntimeAvailable()){
			taskDispatcher = new CoronaRuntimeTaskDispatcher(runtime.getLuaState());
		}
	}
}
