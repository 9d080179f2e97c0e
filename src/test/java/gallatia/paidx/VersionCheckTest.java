/*
 * Each test serves a version feed from a local HTTP server on a free port and passes its URL
 * through a system property. It launches with AsyncTask work paused and runs that work only once
 * the menu shows. A feed version of "2" must bring up the version scene, whose update button
 * starts a VIEW intent for the feed's link. Version "1" must leave the menu alone. stopFeed shuts
 * the server and clears MyXMLHandler.sitesList, a static that would otherwise carry over into the
 * next test.
 */
package gallatia.paidx;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The version feed, served from 127.0.0.1, read after the menu shows as on a device. */
public class VersionCheckTest extends GameTest {
	private static final String LINK = "market://details?id=gallatia.paidx";
	private HttpServer server;
	/**
	 * Counts requests for the feed; each launch must make exactly one.
	 */
	private final AtomicInteger reads = new AtomicInteger();

	/** Serves a feed with this ver, launches to the menu, then lets the version check run. */
	private void launchWithFeed(String ver) throws IOException {
		// The two txt elements reappear as the version scene's first two texts.
		byte[] feed = ("<feed><ver>" + ver + "</ver><link>" + LINK + "</link>"
				+ "<txt>Version 2 is out.</txt><txt>Update now?</txt></feed>").getBytes(UTF_8);
		// Port 0 lets the system choose a free port, which is read back below to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/feed.xml", x -> {
			reads.incrementAndGet();
			x.sendResponseHeaders(200, feed.length);
			x.getResponseBody().write(feed);
			x.close();
		});
		server.start();
		System.setProperty("gallatia.paidx.feed",
				"http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml");
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		launch();
		assertSame(game.mMenuScene, scene());
		// The queued check runs only after the menu is confirmed, as with a slow network.
		background.runAll();
		idle(100);
		assertEquals(1, reads.get());
	}

	@After
	public void stopFeed() {
		// Null when the server was never created.
		if (server != null) {
			server.stop(0);
		}
		// The static outlives the test, so it is reset here.
		MyXMLHandler.sitesList = null;
	}

	@Test
	public void newerVersionOffersUpdateThenMenu() throws IOException {
		launchWithFeed("2");
		assertSame(game.mVersionScene, scene());
		assertEquals("[Version 2 is out., Update now?, UPDATE, SKIP]", texts(scene()).toString());

		press(game.yes);
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
		assertEquals(LINK, started.intent.getDataString());
		// Request code 200 is the one the canceled result below comes back on.
		assertEquals(200, started.requestCode);

		// Backing out of the store must return the game to the menu.
		shadowOf(game).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		idle(100);
		assertSame(game.mMenuScene, scene());
	}

	@Test
	public void sameVersionKeepsMenu() throws IOException {
		launchWithFeed("1");
		// Extra idle time gives any late scene change a chance to appear.
		idle(1000);
		assertSame(game.mMenuScene, scene());
		assertNull(game.mVersionScene);
		// No store intent may start when the versions match.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}
}
