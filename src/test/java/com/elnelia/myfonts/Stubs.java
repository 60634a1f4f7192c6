package com.elnelia.myfonts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnelia.adapter.AdAsyncImageLoader;
import com.elnelia.adapter.LanAsyncImageLoader;
import com.elnelia.util.AppDBHelp;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Test helpers: the font server's pictures served on 127.0.0.1, a fresh start of the app's singletons, and waiting for background work. */
class Stubs {

	/** Serves stubs/font-server on the port (0: any free one); a missing file answers 404. */
	static HttpServer serve(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File("stubs/font-server", exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	/** The loaders and the database helper keep the first context they get: drop them, as a new start of the app does. */
	static void freshStart() throws Exception {
		for (Class<?> c : new Class<?>[] { AdAsyncImageLoader.class, LanAsyncImageLoader.class, AppDBHelp.class }) {
			Field instance = c.getDeclaredField("Instance");
			instance.setAccessible(true);
			if (instance.get(null) instanceof AppDBHelp) {
				((AppDBHelp) instance.get(null)).close();
			}
			instance.set(null, null);
		}
	}

	/** Lets background work post to the main looper, up to five seconds, until done. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
