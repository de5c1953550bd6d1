// Replacement for Firebase Remote Config: the server's values are the properties file named by the
// system property remoteconfig.values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
	private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
	private Properties fetched;
	private Properties active = new Properties();
	private long lastFetchMillis = -1;

	public static FirebaseRemoteConfig getInstance() {
		return INSTANCE;
	}

	/**
	 * Settings are ignored here; Firebase applies them, for example developer mode, to fetch
	 * throttling.
	 */
	public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
	}

	/** Reads the server's values, unless the last successful fetch is younger than the expiration. */
	public Task<Void> fetch(long cacheExpirationSeconds) {
		long now = System.currentTimeMillis();
		if (lastFetchMillis < 0 || now - lastFetchMillis >= cacheExpirationSeconds * 1000) {
			try (Reader in = new FileReader(System.getProperty("remoteconfig.values"))) {
				Properties values = new Properties();
				values.load(in);
				fetched = values;
				lastFetchMillis = now;
			} catch (Exception e) {
				return new Task<>(false, null);
			}
		}
		return new Task<>(true, null);
	}

	public boolean activateFetched() {
		if (fetched == null) {
			return false;
		}
		active = fetched;
		fetched = null;
		return true;
	}

	public String getString(String key) {
		return active.getProperty(key, "");
	}
}
