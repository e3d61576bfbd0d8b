/*
 * Downloads a file through CspDownloadProgressDialog on a bare activity and checks the dialog's
 * title. Once the dialog closes, it checks the final percent and byte count. It then starts a
 * download of a missing file and checks the failure message in the next dialog shown. The expected
 * size is the length of stubs/data/thumb.png, which the finished download must report for both
 * numbers.
 */
package com.velsanex.atom.store.common.widget;

import static com.velsanex.atom.store.theme.ThemeListTest.dialogMessage;
import static com.velsanex.atom.store.theme.ThemeListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velsanex.atom.store.AppTestCase;
import com.velsanex.atom.store.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.astron.AstronStubServer;

/** The download dialog: its title, percent and size while a file comes down, and its message when one cannot. */
public class CspDownloadProgressDialogTest extends AppTestCase {

	@Test
	public void showsItsProgressAndTellsOfAFailure() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String folder = AstronStubServer.start() + "/files/theme/tm01/";
		int size = Files.readAllBytes(new File("stubs/data/thumb.png").toPath()).length;
		final CspDownloadProgressDialog dialog = new CspDownloadProgressDialog(activity, folder + "thumb.png");
		dialog.startDownload();
		assertEquals("Download", text(dialog.getWindow().getDecorView(), R.id.alert_dialog_title_textview));
		// The dialog closing is taken as the end of the download; its views are still read
		// afterwards through the same window.
		assertTrue(host.runUntil(() -> !dialog.isShowing(), 10000));
		assertEquals("100%", text(dialog.getWindow().getDecorView(), R.id.progress_percent));
		// %,d groups thousands by the default locale, e.g. 12345 becomes 12,345, for both the
		// received count and the total.
		assertEquals(String.format("%,d / %,d bytes", size, size), text(dialog.getWindow().getDecorView(), R.id.progress_number));

		new CspDownloadProgressDialog(activity, folder + "missing.apk").startDownload();
		assertTrue(host.runUntil(() -> dialogMessage().equals("The download or install failed. Please try again."), 10000));
	}
}
