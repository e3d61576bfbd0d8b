/*
 * Checks inviteViaText on an activity under Robolectric. The default type starts a chooser
 * wrapping a send intent that carries the given text, and returns true. The LINE type returns
 * false once activity resolution is checked.
 */
package com.brivario.astron.sdk.services.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivario.astron.sdk.AstronClient;
import com.brivario.astron.sdk.StubServerCase;
import com.brivario.astron.sdk.interfaces.IInviteManager;
import com.brivario.astron.sdk.services.invite.model.InviteType;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InviteManagerTest extends StubServerCase {

	@Test
	public void defaultOpensAChooserAnAppThatIsNotThereIsRefused() throws Throwable {
		IInviteManager invite = manager(AstronClient.AstronServiceType.Invite);
		Activity activity = Robolectric.setupActivity(Activity.class);

		assertTrue(invite.inviteViaText(activity, InviteType.INVITE_TYPE_DEFAULT, "Invite", "Try Atom Store"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Try Atom Store", send.getStringExtra(Intent.EXTRA_TEXT));

		// With checkActivities on, starting an activity that no installed app handles fails, so
		// the LINE target reads as absent.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertFalse(invite.inviteViaText(activity, InviteType.INVITE_TYPE_LINE, "Invite", "Try Atom Store"));
	}
}
