/*
 * Checks the fbConfig module: fetches served from the properties file named by
 * remoteconfig.values, the Play services version and error dialog, and the release of a fetch
 * callback when the engine exits.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FbConfigTest extends EngineTest {
	private static final String REQUIRE = "local c = require 'plugin.fbConfig'\nc.configure(true)\n";
	private static final String FETCH = REQUIRE + "c.fetch(0, function(ok) print(ok, c.getString('greeting'), c.getString('absent')) end)";
	private static final String PLAY = REQUIRE + "c.isGooglePlayAvailable()\nprint(c.GooglePlayServiceVersion())";

	@Test
	public void fetchActivatesTheServerValuesAndCallsBack() throws Exception {
		System.setProperty("remoteconfig.values", file("greeting=hello\n"));
		// The absent key prints as an empty string, between the last tab and the newline.
		assertEquals("true\thello\t\n", run(FETCH));
	}

	@Test
	public void fetchThatFailsCallsBackFalse() throws Exception {
		System.setProperty("remoteconfig.values", "/no/such/file");
		assertTrue(run(FETCH).startsWith("false\t"));
	}

	@Test
	public void callbackThatIsNotAFunctionIsNotCalled() throws Exception {
		System.setProperty("remoteconfig.values", file("greeting=hello\n"));
		run(REQUIRE + "c.fetch(0, 'not a function')");
		assertTrue(logs("fbConfig").contains("callback function bad"));
	}

	@Test
	public void installedPlayServicesGiveTheirVersionAndNoDialog() throws Exception {
		Launcher.installPlayServices(1234);
		assertEquals("1234\n", run(PLAY));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void missingPlayServicesShowTheDialogAndGiveMinusOne() throws Exception {
		// Nothing was installed, so the version is -1 and an error dialog is left showing.
		assertEquals("-1\n", run(PLAY));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void exitingWithAFetchPendingReleasesTheCallback() throws Exception {
		System.setProperty("remoteconfig.values", file("greeting=hello\n"));
		// start without idle, so the fetch's completion is still queued and the callback's
		// reference, the first one taken, is still held.
		start(FETCH);
		assertTrue(refHeld(1));
		// Destroying closes the LuaState before idle runs the completion. The callback must be
		// released and must never print.
		engine.destroy();
		idle();
		assertFalse(refHeld(1));
		assertEquals("", printed());
	}
}
