/*
 * Puts a file that does not exist into a DiskFileCache and records which listener callback fires.
 * It expects onFailed rather than onCacheItemPuttingCompleted. Only those two callbacks record
 * anything; the get and cancel callbacks are left empty.
 */
package com.velsanex.atom.store.common.controller.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsanex.atom.store.AppTestCase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A put that cannot copy its file ends in onFailed, not in a completed put. */
public class DiskFileCacheTest extends AppTestCase {

	@Test
	public void aFailedPutIsReportedAsFailed() throws Exception {
		final List<String> events = new ArrayList<String>();
		DiskFileCache cache = new DiskFileCache("files");
		cache.setOnProcessingCompleteListener(new DiskCache.OnProcessingCompleteListener<File>() {
			@Override
			public void onCacheItemGettingCompleted(String fileName, File item) {
			}

			@Override
			public void onCacheItemGettingCanceled(String fileName, File item) {
			}

			@Override
			public void onCacheItemPuttingCompleted(String fileName, File item) {
				events.add("completed " + fileName);
			}

			@Override
			public void onCacheItemPuttingCanceled(String fileName, File item) {
			}

			@Override
			public void onFailed(String fileName, Exception e) {
				events.add("failed " + fileName);
			}
		});
		cache.requestCacheItemPutting("theme.zip", new File("stubs/data/absent.zip"));
		// The wait ends on the first event of either kind, so a completed put that arrives first
		// fails the next assertion instead of running out the wait.
		assertTrue(host.runUntil(() -> !events.isEmpty(), 5000));
		assertEquals("failed theme.zip", events.get(0));
	}
}
