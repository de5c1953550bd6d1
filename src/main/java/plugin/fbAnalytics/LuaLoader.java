/*
 * Exposes a Lua module that logs Firebase Analytics events from a Corona app. invoke registers
 * five functions under the module name passed to require. configure must run first: it creates the
 * shared FirebaseAnalytics instance, and until then sendEvent and sendEvent1 return without
 * logging, as they also do when there is no activity. showScene and hideScene write only to the
 * Android log.
 */
package plugin.fbAnalytics;

import android.os.Bundle;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class LuaLoader implements JavaFunction {

	private static final String TAG = "CoronaGA";
	/**
	 * Shared by every nested function object; stays null until configure runs with an activity
	 * available.
	 */
	private FirebaseAnalytics mFirebaseAnalytics;
	@Override
	public int invoke(LuaState L) {
		NamedJavaFunction[] functions;

		functions = new NamedJavaFunction[] {
				new Configure(),
				new SendEvent(),
				new SendEvent1(),
				new ShowScene(),
				new HideScene()
		};
		// The first argument is the module name passed by require, and the value left by register
		// is what the returned 1 hands back to Lua.
		String libName = L.toString( 1 );
		L.register(libName, functions);

		// Return value returned by Lua 'require'
		return 1;
	}



	private class SendEvent1 implements NamedJavaFunction {
		@Override
		public int invoke(LuaState L) {
			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if(activity == null || mFirebaseAnalytics == null) {
				return 0;
			}

			String category = L.toString( 1 );
			String action = L.toString( 2 );
			String label = L.toString( 3 );

			// getTop is the argument count, so the optional fourth value is read only when passed,
			// and it is truncated to a long; for example, 3.9 is stored as 3.
			int args = L.getTop();
			Bundle bundle = new Bundle();
			if(args >= 4) {
				double value = L.toNumber( 4 );
				bundle.putLong("value", (long) value);
			}
			bundle.putString("category", category);
			bundle.putString("action", action);
			bundle.putString("label", label);
			// Every sendEvent1 call is logged under the fixed event name "ga_event", with
			// category, action and label as its parameters.
			mFirebaseAnalytics.logEvent("ga_event", bundle);

			return 0;
		}

		public String getName() {
			return "sendEvent1";
		}
	}

	private class SendEvent implements NamedJavaFunction {
		@Override
		public int invoke(LuaState L) {
			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if(activity == null || mFirebaseAnalytics == null) {
				return 0;
			}

			String eventName = L.toString( 1 );
			Bundle bundle = new Bundle();
			try {
				// second param: table of event parameters
				L.checkType(2, LuaType.TABLE);
				// The pushed nil starts the table walk; each next(2) leaves the key at -2 and the
				// value at -1.
				L.pushNil();
				while (L.next(2))
				{
					LuaType vt;
					String key = null;
					vt = L.type(-2);
					switch(vt){
						case STRING: {
							key = L.toString(-2);
							break;
						}
						case NUMBER: {
							// Numeric keys become integer strings; for example, array index 2
							// becomes "2". Keys of any other type leave key null and are skipped.
							key = ""+L.toInteger(-2);
							break;
						}
					}
					if( key != null )
					{
						vt = L.type(-1);
						// Values other than strings, numbers and booleans are dropped, and numbers
						// are always stored as doubles.
						switch(vt) {

							case STRING: {
								bundle.putString(key, L.toString(-1));
								break;
							}
							case NUMBER: {
								bundle.putDouble(key, L.toNumber(-1));
								break;
							}
							case BOOLEAN: {
								bundle.putBoolean(key, L.toBoolean(-1));
								break;
							}
						}
					}
					// Only the value is popped, so the key stays on top for the next call to next.
					// This runs for skipped entries too.
					L.pop(1);
				}
			}
			catch (Exception e) {
				// If the second argument is not a table, checkType throws here, and the event is
				// still logged, with an empty bundle.
				e.printStackTrace();
			}
			mFirebaseAnalytics.logEvent(eventName, bundle);
			return 0;
		}

		public String getName() {
			return "sendEvent";
		}
	}

	private class Configure implements NamedJavaFunction {
		@Override
		public int invoke(LuaState L) {
			try {
				// Check the required parameter.  It will throw an exception if missing.
				String clientId = L.checkString( 1 );

				CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
				if(activity == null) {
					return 0;
				}

				// Later configure calls keep the first instance.
				if (mFirebaseAnalytics == null) {
					mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

		public String getName() {
			return "configure";
		}
	}

	private class ShowScene implements NamedJavaFunction {
		@Override
		public int invoke(LuaState L) {
			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if(activity == null) {
				return 0;
			}

			// A missing scene name raises a Lua error; otherwise the call only logs.
			String sceneName = L.checkString( 1 );

			// log action
			Log.i(TAG,  "show scene:" + sceneName);

			return 0;
		}

		public String getName() {
			return "showScene";
		}
	}

	private class HideScene implements NamedJavaFunction {
		@Override
		public int invoke(LuaState L) {
			CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			if(activity == null) {
				return 0;
			}

			String sceneName = L.checkString( 1 );

			// log action
			Log.i(TAG,  "hide scene:" + sceneName);

			return 0;
		}

		public String getName() {
			return "hideScene";
		}
	}
}
