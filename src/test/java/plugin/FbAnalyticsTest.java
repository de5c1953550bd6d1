/*
 * Checks the fbAnalytics module by the lines it leaves under the FirebaseAnalytics and CoronaGA
 * log tags.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class FbAnalyticsTest extends EngineTest {
	private static final String REQUIRE = "local a = require 'plugin.fbAnalytics'\n";

	@Test
	public void sendEventLogsTheValuesATableCanCarry() throws Exception {
		run(REQUIRE + "a.configure('id')\na.sendEvent('level', {name = 'forest', score = 5, ok = true, 'first',"
				+ " [2.5] = 'half', [true] = 'dropped', skipped = {}})\na.sendEvent('plain', 'not a table')");
		// In the expected line, 'first' becomes key 1 and key 2.5 shows as 2. The boolean key and
		// the table value leave nothing, 5 shows as 5.0 and keys come out sorted. A non-table
		// argument logs the name alone.
		assertEquals(List.of("level 1=first 2=half name=forest ok=true score=5.0", "plain"), logs("FirebaseAnalytics"));
	}

	@Test
	public void configureWithoutClientIdCreatesNoInstance() throws Exception {
		assertTrue(run(REQUIRE + "a.configure()\nprint(pcall(a.sendEvent, 'e', {}))").startsWith("true"));
		assertEquals(List.of(), logs("FirebaseAnalytics"));
	}

	@Test
	public void sendEvent1CastsTheOptionalValueToALong() throws Exception {
		// 3.9 is truncated to 3, not rounded, and an omitted value leaves no value key.
		run(REQUIRE + "a.configure('id')\na.sendEvent1('ui', 'tap', 'play', 3.9)\na.sendEvent1('ui', 'tap', 'menu')");
		assertEquals(List.of("ga_event action=tap category=ui label=play value=3", "ga_event action=tap category=ui label=menu"),
				logs("FirebaseAnalytics"));
	}

	@Test
	public void scenesAreLoggedAndNeedAName() throws Exception {
		String printed = run(REQUIRE + "a.showScene('menu')\na.hideScene('menu')\nprint(pcall(a.showScene), pcall(a.hideScene))");
		assertEquals(List.of("show scene:menu", "hide scene:menu"), logs("CoronaGA"));
		// Each pcall without a name fails with a 'string expected' message.
		assertTrue(printed, printed.matches("false\tfalse\t.*string expected.*\n"));
	}
}
