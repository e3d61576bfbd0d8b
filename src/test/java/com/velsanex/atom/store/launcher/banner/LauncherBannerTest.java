/*
 * Checks the launcher banner receiver through what it leaves behind: the albmf.inf metafile and
 * image files under the app's external banner folder, the count of completion broadcasts, and the
 * alarm it schedules. Starting the app is enough to bring the first completion. Later broadcasts
 * are sent directly through the application. completions and assertNextAlarm read Robolectric's
 * shadow records, so they see every broadcast sent and every alarm scheduled so far in the test.
 */
package com.velsanex.atom.store.launcher.banner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.velsanex.atom.store.AppTestCase;
import com.velsanex.atom.store.launcher.LauncherConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import stub.astron.AstronStubServer;

/** The launcher banner receiver: the banner broadcast stores the banners and a metafile, tells when done, and sets its next alarm. */
public class LauncherBannerTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();
	private File dir;

	@Test
	public void bannerBroadcastStoresBannersAndSetsTheNextAlarm() throws Exception {
		startApp();
		dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/banner");
		assertTrue("completed", host.runUntil(() -> completions() == 1, 10000));
		// bn01 and bn02 are enabled for Google Play, in bannerOrder; bn03 is disabled; bn04 has no image in English.
		JSONArray datalist = new JSONObject(new String(Files.readAllBytes(new File(dir, "albmf.inf").toPath()), "UTF-8")).getJSONArray("datalist");
		assertEquals(2, datalist.length());
		String files = AstronStubServer.start() + "/files";
		assertEquals(files + "/banner/bn01/banner.png", datalist.getJSONObject(0).getString("bannerImageUrl"));
		assertEquals("market://details?id=com.velsanex.theme.tm02", datalist.getJSONObject(1).getString("bannerLinkUrl"));
		// Each metafile entry records where its image was saved; the bytes there must equal the
		// source image exactly, so a partial or swapped file fails.
		File image = new File(datalist.getJSONObject(0).getString("bannerImagePath"));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/banner.png").toPath()), Files.readAllBytes(image.toPath()));
		File second = new File(datalist.getJSONObject(1).getString("bannerImagePath"));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/banner2.png").toPath()), Files.readAllBytes(second.toPath()));
		assertNextAlarm(LauncherConstants.GET_LAUNCHER_BANNER_UPDATE_MILLIS);
	}

	/** Unchanged banners are not stored again; a missing image is; boot only sets an alarm two minutes on. */
	@Test
	public void bannerRules() throws Exception {
		startApp();
		dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/banner");
		assertTrue(host.runUntil(() -> completions() == 1, 10000));
		// A second broadcast with unchanged data must send no further completion; host.run(1500)
		// gives it time to act before the count is read.
		app.sendBroadcast(new Intent(LauncherConstants.ACTION_GET_LAUNCHER_BANNER));
		host.run(1500);
		assertEquals("unchanged", 1, completions());
		// Deleting one stored image makes the next broadcast fetch again, raising the completions
		// to 2 and writing banner.png back.
		assertTrue(new File(dir, "banner.png").delete());
		app.sendBroadcast(new Intent(LauncherConstants.ACTION_GET_LAUNCHER_BANNER));
		assertTrue("an image was missing", host.runUntil(() -> completions() == 2, 10000));
		assertTrue(new File(dir, "banner.png").isFile());

		// Boot must only schedule the banner alarm 120000 ms ahead and start no fetch, so the
		// completions still number 2 after the app runs on.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.run(0);
		assertNextAlarm(120000L);
		host.run(1500);
		assertEquals(2, completions());
	}

	private int completions() {
		int count = 0;
		// Counts every completion broadcast since the test began, not only new ones, which is why
		// the expected totals step from 1 to 2.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			count += LauncherConstants.ACTION_GET_LAUNCHER_BANNER_COMPLETED.equals(sent.getAction()) ? 1 : 0;
		}
		return count;
	}

	/** One alarm, this far ahead (within a minute), that sends the banner broadcast. */
	private void assertNextAlarm(long ahead) {
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		// Exactly one alarm may be pending, so a second alarm scheduled by the receiver fails
		// here.
		assertEquals(1, alarms.size());
		// The trigger time minus now must lie within 60000 ms of ahead, e.g. for ahead 120000 any
		// trigger between 60000 and 180000 ms on passes.
		assertTrue(Math.abs(alarms.get(0).getTriggerAtMs() - System.currentTimeMillis() - ahead) < 60000);
		assertEquals(LauncherConstants.ACTION_GET_LAUNCHER_BANNER, shadowOf(alarms.get(0).operation).getSavedIntent().getAction());
	}
}
