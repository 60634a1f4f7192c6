/*
 * Checks the shared image loader against a local HTTP server. A served picture is decoded, written
 * to the pictures folder and cached in memory, and its saved copy is used once both server and
 * cache are gone. With storage unmounted, or a 404, a bundled drawable is shown and nothing is
 * written. Each test drops the singletons first so the loader binds to this test's application.
 */
package com.elnelia.myfonts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.elnelia.adapter.AdAsyncImageLoader;
import com.elnelia.util.ToolUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdAsyncImageLoaderTest {
	private Context context;
	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		Stubs.freshStart();
		context = RuntimeEnvironment.getApplication();
		// Port 0 lets the system choose a free port; base is built from the port actually bound.
		server = Stubs.serve(0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Loads the URL and waits for the callback on this (the main) thread. */
	private Drawable load(String url) throws Exception {
		final Drawable[] loaded = new Drawable[1];
		// A first request misses the cache, so the call returns null and the picture comes only
		// through the callback.
		assertNull(AdAsyncImageLoader.getImgInstance(context).loadDrawable(url, (drawable, imgUrl) -> loaded[0] = drawable));
		// If nothing arrives within five seconds, loaded[0] stays null and the caller's assertions
		// fail.
		Stubs.idleUntil(() -> loaded[0] != null);
		return loaded[0];
	}

	@Test
	public void servedPictureIsSavedAndCached() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Drawable drawable = load(base + "kai.png");
		assertEquals(150, drawable.getIntrinsicWidth());
		assertEquals(40, drawable.getIntrinsicHeight());
		assertTrue(ToolUtils.isFileExist(context, "kai.png"));
		// The same object returned at once, with no callback given, shows that the memory cache
		// was hit.
		assertSame(drawable, AdAsyncImageLoader.getImgInstance(context).loadDrawable(base + "kai.png", null));

		// With the server gone and the cache emptied, the saved copy is used.
		server.stop(0);
		// With the cache cleared and the server stopped, only the saved file can supply the 150 px
		// picture.
		AdAsyncImageLoader.getImgInstance(context).imageCache.clear();
		assertEquals(150, load(base + "kai.png").getIntrinsicWidth());
	}

	@Test
	public void bundledPictureWhenStorageIsNotMountedOrTheUrlIsMissing() throws Exception {
		int bundled = com.facebook.ads.R.drawable.abc_switch_track_mtrl_alpha;
		// Storage has not been set to mounted yet, so the served song.png is not saved and the
		// bundled drawable is used.
		assertEquals(bundled, shadowOf(load(base + "song.png")).getCreatedFromResId());
		assertFalse(ToolUtils.isFileExist(context, "song.png"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// missing.png has no file on the server, which answers 404.
		assertEquals(bundled, shadowOf(load(base + "missing.png")).getCreatedFromResId());
		assertFalse(ToolUtils.isFileExist(context, "missing.png"));
	}
}
