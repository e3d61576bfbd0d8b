/*
 * Starts the app, clicks the first promotion row, and checks that the execute, action and session
 * logs reach AstronStubServer with the expected fields. It then checks that the analytics tracker
 * sent a screen hit for the main screen and an event for the promotion. Log counts are taken
 * before the app starts, so each check reads only entries received during this test.
 */
package com.velsanex.atom.store.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velsanex.atom.store.AppTestCase;
import com.velsanex.atom.store.main.MainActivity;
import com.velsanex.atom.store.theme.ThemeListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;

import stub.astron.AstronStubServer;

/** Statistics: the screens' execute, session and action logs reach the server, and analytics gets the hits. */
public class StatisticsTest extends AppTestCase {

	@Test
	public void screensSendTheirLogs() throws Exception {
		// The server's lists may already hold entries from earlier tests; these counts become the
		// index of the first new entry, read through since.
		int executes = AstronStubServer.received("executeLog").size();
		int sessions = AstronStubServer.received("sessionLog").size();
		int actions = AstronStubServer.received("actionLog").size();
		MainActivity main = startApp();
		assertTrue("execute log", host.runUntil(() -> AstronStubServer.received("executeLog").size() > executes, 10000));
		assertEquals("YOUR_ASTRON_APP_ID", since("executeLog", executes).get("appId"));

		// The first promotion of the data: a rule set, "Spring collection", shown with its name.
		ArrayList<View> found = new ArrayList<View>();
		assertTrue(host.runUntil(() -> {
			main.getWindow().getDecorView().findViewsWithText(found, "Spring collection", View.FIND_VIEWS_WITH_TEXT);
			return !found.isEmpty();
		}, 10000));
		View row = found.get(0);
		// The match is the text view itself; walking up the parents reaches the nearest ancestor
		// with a click listener, which is what performClick must hit to open the rule set.
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		waitForTop(ThemeListActivity.class);
		assertTrue("action and session logs", host.runUntil(() -> AstronStubServer.received("actionLog").size() > actions
				&& AstronStubServer.received("sessionLog").size() > sessions, 10000));
		assertEquals("Spring collection", since("actionLog", actions).get("target"));
		assertEquals("Rule Set", since("actionLog", actions).get("actionType"));
		assertEquals(MainActivity.class.getName(), since("sessionLog", sessions).get("target"));

		List<Map<String, String>> hits = EasyTracker.getInstance(main).getSentHits();
		boolean screen = false, event = false;
		// Each flag is set by any matching hit among all those sent, so the order of the hits and
		// any extra hits do not matter.
		for (Map<String, String> hit : hits) {
			screen |= MainActivity.class.getName().equals(hit.get(Fields.SCREEN_NAME));
			event |= "Main Promotion".equals(hit.get(Fields.EVENT_CATEGORY)) && "Spring collection".equals(hit.get(Fields.EVENT_LABEL));
		}
		assertTrue("screen view", screen);
		assertTrue("event", event);
	}

	/** The first log of this kind that the server received after the first skipped ones. */
	private static Map<String, Object> since(String kind, int skipped) {
		return AstronStubServer.received(kind).get(skipped);
	}
}
