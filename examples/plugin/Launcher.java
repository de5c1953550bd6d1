/*
 * Boots CoronaActivity in one JUnit test, optionally registering Play services first from the
 * property playservices.version. The activity is created, started and resumed, queued main-looper
 * work is run, any alert dialog's message is printed, and the activity is torn down.
 */
package plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start (README): runs the engine on -Dcorona.main under Robolectric, the Android log on the console. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/**
	 * Registers com.google.android.gms at this versionCode in Robolectric's package manager, so
	 * looking that package up by name succeeds.
	 */
	public static void installPlayServices(int version) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		info.versionCode = version;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		if (System.getProperty("playservices.version") != null) {
			// If the value is not a decimal integer, getInteger returns null and unboxing it
			// throws.
			installPlayServices(Integer.getInteger("playservices.version"));
		}
		ActivityController<CoronaActivity> engine = Robolectric.buildActivity(CoronaActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("Dialog shown: " + shadowOf(dialog).getMessage());
		}
		engine.pause().stop().destroy();
	}
}
