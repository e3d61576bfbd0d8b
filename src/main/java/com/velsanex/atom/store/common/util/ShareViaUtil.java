package com.velsanex.atom.store.common.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sharing through the apps the user picks.
 */
public class ShareViaUtil {

	/**
	 * Opens the share chooser for a plain text message.
	 * @param context
	 * @param title chooser title and message subject
	 * @param text message
	 */
	public static void shareViaText(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser appears even when the user has set a default app; title is its heading.
		context.startActivity(Intent.createChooser(intent, title));
	}
}
