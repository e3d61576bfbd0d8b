/*
 * Delivers GCM messages to the app the way the system would and checks what comes out. Each
 * message goes as a broadcast to the manifest receiver, then through the GcmIntentService that the
 * receiver starts. The tests then check the pop-up screen, the posted notification and the screen
 * that the notification's tap opens. The second test covers messages that post nothing, a repeated
 * delivery, the boot broadcast resetting what counts as repeated, and the notification setting
 * switched off, which records an analytics hit. All helpers share the Robolectric application and
 * the notification manager's shadow.
 */
package com.velsanex.atom.store.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velsanex.atom.store.AppTestCase;
import com.velsanex.atom.store.GcmIntentService;
import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.velsanex.atom.store.theme.ThemeListActivity;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;

/** Push: a GCM message ends in a pop-up and a notification whose tap follows the message's link. */
public class PushTest extends AppTestCase {

	/**
	 * Shared by the helpers below, so preferences, broadcasts and the notification manager all
	 * belong to this one application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void gcmMessageNotifiesAndItsTapFollowsTheLink() throws Exception {
		// Notifications must be on first; with them off (see pushRules) nothing new is posted.
		SharedPreferencesUtil.setNotification(app, true);
		// The link part "as##hot" is what leads to the theme list of type ACTION_THEMETYPE_HOT
		// asserted at the end.
		gcm("{\"en\":\"Hot themes of the week\"}", "as##hot", "1700000000000");
		assertEquals("Hot themes of the week", ((TextView) waitForTop(AsPushActivity.class).findViewById(R.id.as_push_message_textview)).getText().toString());
		// Only one message is delivered in this test, so the notification at index 0 is that
		// message's.
		Notification notification = notifications().getAllNotifications().get(0);
		assertEquals("Atom Store", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Hot themes of the week", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The pending intent is not fired here; instead the intent it holds is started directly,
		// which stands for the user's tap.
		host.start(shadowOf(notification.contentIntent).getSavedIntent());
		ThemeListActivity list = waitForTop(ThemeListActivity.class);
		assertEquals("ACTION_THEMETYPE_HOT", list.getIntent().getStringExtra("actionType"));
	}

	/** Messages that the code drops, a repeated delivery, boot clearing the history, and notifications switched off. */
	@Test
	public void pushRules() throws Exception {
		SharedPreferencesUtil.setNotification(app, true);
		// The four deliveries that follow each lack one part: a link prefix other than "as", an
		// empty link after "##", empty text, and no msg extra at all.
		gcm("{\"en\":\"Unknown\"}", "zz##hot", "1");
		gcm("{\"en\":\"No link\"}", "as##", "2");
		gcm("{\"en\":\"\"}", "as##new", "3");
		gcm(null, "as##new", "4");
		assertEquals("dropped", 0, notifications().size());
		gcm("{\"en\":\"New themes\"}", "as##new", "5");
		// The same text, link and current value "5" a second time.
		gcm("{\"en\":\"New themes\"}", "as##new", "5");
		assertEquals("a repeat is shown once", 1, notifications().size());

		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// The manager was cleared just before, so the count after boot counts only what the
		// boot-then-deliver step posts; run(0) lets the boot receiver act.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.run(0);
		gcm("{\"en\":\"New themes\"}", "as##new", "5");
		assertEquals("after boot it is new again", 1, notifications().size());

		SharedPreferencesUtil.setNotification(app, false);
		gcm("{\"en\":\"Switched off\"}", "as##new", "6");
		// Still 1, the notification posted after boot; the switched-off message adds none.
		assertEquals(1, notifications().size());
		Map<String, String> last = lastHit();
		assertEquals("AS_PUSH_MST", last.get(Fields.EVENT_CATEGORY));
		assertEquals("Push 설정 해제", last.get(Fields.EVENT_LABEL));
	}

	/** Delivers a GCM message as the system does: a broadcast to the manifest receiver, then the service it starts. */
	private void gcm(String msg, String msgAttr2, String current) throws Exception {
		// The package category lets the broadcast reach the app's manifest receiver. Extras go
		// URL-encoded in UTF-8, so "as##hot" travels as "as%23%23hot".
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("msgAttr1", "as_push2").putExtra("msgAttr2", URLEncoder.encode(msgAttr2, "UTF-8")).putExtra("current", current);
		// A null msg leaves the extra out entirely, unlike an empty text, which is still sent.
		if (msg != null) {
			message.putExtra("msg", URLEncoder.encode(msg, "UTF-8"));
		}
		app.sendBroadcast(message);
		host.run(0);
		// Robolectric only records started services, so the receiver's start request is read here
		// and checked to target GcmIntentService.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
		// The recorded intent is handed to a built service whose onHandleIntent runs
		// synchronously; the following run(0) flushes what it posted to the main looper.
		Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent();
		host.run(0);
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private Map<String, String> lastHit() {
		// Throws if no hit has been sent, so callers use it only after a step that must have
		// recorded one.
		List<Map<String, String>> hits = EasyTracker.getInstance(app).getSentHits();
		return hits.get(hits.size() - 1);
	}
}
