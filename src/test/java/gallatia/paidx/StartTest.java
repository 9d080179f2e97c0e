/*
 * Launches the game with AsyncTask work held in a paused executor, so the version check stays
 * unanswered while the splash and then the menu come up. It checks the splash text and screen
 * sizes, then the menu's buttons and music. Only after that does it release the check and print
 * the scene texts, without asserting what they become.
 */
package gallatia.paidx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class StartTest extends GameTest {

	@Test
	public void splashThenMenu() {
		// The version check's answer comes after the menu shows, as over a network.
		PausedExecutorService network = new PausedExecutorService();
		// Every AsyncTask the game starts is queued here and runs only when runAll is called.
		ShadowPausedAsyncTask.overrideExecutor(network);
		controller = Robolectric.buildActivity(GallaTiaActivity.class).setup();
		game = controller.get();
		idle(20);
		Scene splash = scene();
		assertEquals("[Ver. 1.03]", texts(splash).toString());
		assertTrue(game.Width > 0 && game.X > 1 && game.Y > 1 && game.StartWidth > 0);

		idle(700);
		assertNotSame(splash, scene());
		assertSame(game.mMenuScene, scene());
		assertTrue(game.newGameButton.isVisible() && game.instructionButton.isVisible()
				&& game.soundButton.isVisible() && game.quitButton.isVisible());
		assertFalse(game.continueButton.isVisible());
		assertTrue(music().isPlaying());
		// The check was started but is still pending in the paused executor.
		assertTrue(network.hasQueuedTasks());
		System.out.println("The menu shows: " + texts(scene()));
		// Lets the held check run now that the menu is up.
		network.runAll();
		idle(100);
		System.out.println("After the version check: " + texts(scene()));
	}
}
