/*
 * Checks the download paths against the stub server. A binary file is saved byte for byte. A JSON
 * download completes even when its body reports result code 401. Addresses with no file behind
 * them fail. A query string leaves the saved bytes unchanged. HttpUtil streams give the same
 * bytes, or null for a missing file. Before each step the events list is cleared, and only the
 * first event recorded is checked.
 */
package com.brivario.astron.sdk.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivario.astron.sdk.StubServerCase;
import com.brivario.astron.sdk.common.ApiUrlConstants;
import com.brivario.astron.sdk.network.handler.IAstronDownloadHandler;
import com.brivario.astron.sdk.network.internal.AsyncHttpRequest;
import com.brivario.astron.sdk.network.model.HttpDownloadData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import stub.astron.AstronStubServer;

public class DownloadTest extends StubServerCase {

	/** Records what a download reports: "done", or the failure. */
	private static IAstronDownloadHandler recorder(final List<Object> events) {
		// Progress from onDownloaded is not recorded, so each event in the list is an outcome:
		// done, a failure or cancelled.
		return new IAstronDownloadHandler() {
			@Override
			public void onDownloaded(Integer... byteSize) {
			}

			@Override
			public void onDownloadCompleted() {
				events.add("done");
			}

			@Override
			public void onFailure(Exception ex) {
				events.add(ex);
			}

			@Override
			public void onCancelled(int statusCode) {
				events.add("cancelled");
			}
		};
	}

	@Test
	public void fileAndJsonDownloadsAndTheHttpUtilStream() throws Exception {
		// The base URL returned by start is extended with a thumbnail path, and served holds the
		// local copy of the file the server is expected to send for it.
		String image = AstronStubServer.start() + "/files/theme/tm01/thumb.png";
		byte[] served = Files.readAllBytes(new File("stubs/data/thumb.png").toPath());
		File dir = new File(context().getCacheDir(), "downloads");

		List<Object> events = new ArrayList<Object>();
		File file = new File(dir, "thumb.png");
		AsyncHttpRequest.downloadFile(new HttpDownloadData(image, file.getPath()), recorder(events));
		waitFor(() -> !events.isEmpty());
		assertEquals("done", events.get(0));
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));

		events.clear();
		File json = new File(dir, "token.json");
		// A wrong service id still gets a JSON body from the server; the download completes and
		// the saved file holds resultCode 401, so downloadJsonFile does not look at the result
		// code.
		AsyncHttpRequest.downloadJsonFile(String.format(ApiUrlConstants.GET_AUTH_TOKEN, "WRONG_SERVICE"), json.getPath(), recorder(events));
		waitFor(() -> !events.isEmpty());
		assertEquals("done", events.get(0));
		assertEquals(401, new JSONObject(new String(Files.readAllBytes(json.toPath()), "UTF-8")).getInt("resultCode"));

		events.clear();
		// The same address with a file name that has nothing behind it reports a failure instead
		// of done.
		AsyncHttpRequest.downloadJsonFile(image.replace("thumb.png", "missing.json"), new File(dir, "missing.json").getPath(), recorder(events));
		waitFor(() -> !events.isEmpty());
		assertTrue(events.get(0) instanceof Exception);

		events.clear();
		AsyncHttpRequest.downloadFile(image.replace("thumb.png", "missing.png"), new File(dir, "missing.png").getPath(), recorder(events));
		waitFor(() -> !events.isEmpty());
		assertTrue(events.get(0) instanceof Exception);

		events.clear();
		File versioned = new File(dir, "versioned.png");
		// Adding a query string changes only the URL; the saved bytes still match served.
		AsyncHttpRequest.downloadFile(image + "?v=2", versioned.getPath(), recorder(events));
		waitFor(() -> !events.isEmpty());
		assertEquals("done", events.get(0));
		assertArrayEquals(served, Files.readAllBytes(versioned.toPath()));

		assertArrayEquals(served, HttpUtil.getInputStreamFromURL(image).readAllBytes());
		assertArrayEquals(served, HttpUtil.getInputStreamFromURL(image + "?v=2").readAllBytes());
		// For a missing file getInputStreamFromURL returns null rather than throwing.
		assertNull(HttpUtil.getInputStreamFromURL(image.replace("thumb.png", "missing.png")));
	}
}
