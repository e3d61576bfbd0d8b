package com.velsanex.atom.store.common.controller.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsanex.atom.store.AppTestCase;
import com.velsanex.atom.store.R;
import com.velsanex.atom.store.main.MainActivity;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import stub.astron.AstronStubServer;

/** Images: the server's image reaches a screen's view, through the memory and disk caches, drawn as the launcher draws. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapManagerTest extends AppTestCase {

	@Test
	public void bannerShowsTheServersImage() throws Exception {
		MainActivity main = startApp();
		// The banner image loads asynchronously, so the test waits until the view holds a bitmap.
		assertTrue(host.runUntil(() -> bitmap((ImageView) main.findViewById(R.id.header_list_image)) != null, 10000));
		Bitmap shown = bitmap((ImageView) main.findViewById(R.id.header_list_image));
		Bitmap served = BitmapFactory.decodeFile("stubs/data/promotion.png");
		// Equal width and height mean the bitmap is shown at the size it was decoded from the
		// server's file, without scaling.
		assertEquals(served.getWidth(), shown.getWidth());
		assertEquals(served.getHeight(), shown.getHeight());
	}

	/** A fetched image is kept on disk and in memory: a second request is answered at once, and a file in the disk cache serves a URL the server lacks. */
	@Test
	public void imagesAreServedFromTheCaches() throws Exception {
		MainActivity main = startApp();
		// The nanoTime segment makes the URL new on each run, so neither cache can already hold
		// it.
		String url = AstronStubServer.start() + "/files/cache/" + System.nanoTime() + "/thumb.png";
		final ImageView first = view(main);
		new BitmapManager(main).requestSetBitmap(url, first);
		// Nothing is cached yet, so the request cannot be answered before the host runs.
		assertNull(bitmap(first));
		assertTrue(host.runUntil(() -> bitmap(first) != null, 10000));
		// The disk cache keeps each image under cacheDir/BitmapManager, in a file named by the
		// URL-encoded URL.
		File cached = new File(main.getCacheDir(), "BitmapManager/" + URLEncoder.encode(url, "UTF-8"));
		assertTrue("on disk", host.runUntil(() -> cached.length() > 0, 10000));

		ImageView second = view(main);
		new BitmapManager(main).requestSetBitmap(url, second);
		// This is checked without running the host, so only a synchronous memory-cache hit passes.
		assertNotNull("from memory, at once", bitmap(second));

		String absent = AstronStubServer.start() + "/files/none/absent.png";
		// The server lacks this URL. A file placed under the name the disk cache would use for it
		// is the only possible source.
		Files.copy(new File("stubs/data/thumb.png").toPath(), new File(cached.getParentFile(), URLEncoder.encode(absent, "UTF-8")).toPath());
		final ImageView third = view(main);
		new BitmapManager(main).requestSetBitmap(absent, third);
		assertTrue("from disk", host.runUntil(() -> bitmap(third) != null, 10000));
	}

	/** A list row reused for another theme shows that theme's image, even when the first one's comes later. */
	@Test
	public void aReusedRowKeepsItsNewImage() throws Exception {
		MainActivity main = startApp();
		String folder = AstronStubServer.start() + "/files/reuse/" + System.nanoTime() + "/";
		BitmapManager manager = new BitmapManager(main);
		final ImageView row = view(main);
		manager.requestSetBitmap(folder + "promotion.png", row);
		// The second request on the same view replaces the first one.
		manager.requestSetBitmap(folder + "thumb.png", row);
		assertTrue(host.runUntil(() -> bitmap(row) != null, 10000));
		Bitmap shown = bitmap(row);
		// A late delivery for the replaced URL must leave the row's current bitmap in place.
		manager.onBitmapTakingCompleted(folder + "promotion.png", BitmapFactory.decodeFile("stubs/data/promotion.png"));
		host.run(0);
		assertSame(shown, bitmap(row));
	}

	/** An image view shown on the screen (a view posts its image only once it is attached). */
	private static ImageView view(MainActivity main) {
		ImageView view = new ImageView(main);
		// The view is attached to the activity, because a view posts its image only once it is
		// attached.
		main.addContentView(view, new ViewGroup.LayoutParams(10, 10));
		return view;
	}

	private static Bitmap bitmap(ImageView view) {
		return view == null || view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}
}
