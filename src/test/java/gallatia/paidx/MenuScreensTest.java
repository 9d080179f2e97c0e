/*
 * Drives the menu screens of a launched game through keys, touches and activity results, and
 * checks which scene each step leaves on screen. The tests cover the five-page instructions strip
 * and its dots, the sound toggle and its survival across a restart, button labels, the quit scene
 * with the Back and Menu keys, the review prompt after a big win, and the login scene and network
 * checks. The key and swipe helpers idle after each input, so the scene change it starts has run
 * before anything is asserted.
 */
package gallatia.paidx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class MenuScreensTest extends GameTest {

	/**
	 * Sends a key-down and then idles 700, the wait these tests allow for a scene change started
	 * by a key.
	 */
	private void key(int code) {
		game.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle(700);
	}

	/**
	 * The finger lifts 1.2 times as far out as it moved: dx -100 moves to x 60 and lifts at x 40.
	 * Negative dx pages forward and positive dx pages back.
	 */
	private void swipe(float dx) {
		touch(MotionEvent.ACTION_DOWN, 160, 200);
		touch(MotionEvent.ACTION_MOVE, 160 + dx, 200);
		touch(MotionEvent.ACTION_UP, 160 + dx * 1.2f, 200);
		idle(300);
	}

	/** The strip shows page n and only dot n is lit. */
	private void onPage(int n) {
		Scene s = game.instructionsScene;
		assertSame(s, scene());
		// The strip, child 7, sits one screen width further left per page, so page 2 is at -2 ×
		// ScreenWidth. The dots are children 2 to 6, and tile 0 marks the lit one.
		assertEquals(-n * game.ScreenWidth, s.getChildByIndex(7).getX(), 0.01f);
		for (int k = 0; k < 5; k++) {
			assertEquals(k == n ? 0 : 1, ((AnimatedSprite) s.getChildByIndex(2 + k)).getCurrentTileIndex());
		}
	}

	@Test
	public void instructionsSwipeThroughFivePages() {
		launch();
		press(game.instructionButton);
		Entity strip = scene().getChildByIndex(7);
		// The line counts of the five pages. Page j's texts are the string resources inst(j+1)_1
		// onward, so page 2's last line is inst2_6.
		int[] lines = {3, 6, 5, 8, 5};
		for (int j = 0; j < 5; j++) {
			List<String> want = new ArrayList<>();
			for (int k = 1; k <= lines[j]; k++) {
				want.add(game.getString(game.getResources().getIdentifier("inst" + (j + 1) + "_" + k, "string", game.getPackageName())));
			}
			assertEquals(want, texts(strip.getChildByIndex(j)));
		}
		// The fourth child of the first page must move by itself within 300.
		Entity finger = strip.getChildByIndex(0).getChildByIndex(3);
		float fx = finger.getX(), fy = finger.getY();
		idle(300);
		assertTrue(fx != finger.getX() || fy != finger.getY());

		onPage(0);
		swipe(-100);
		onPage(1);
		swipe(100);
		onPage(0);
		// A swipe back from the first page leaves the instructions for the menu, and so does a
		// swipe forward from the last page.
		swipe(100);
		assertSame(game.mMenuScene, scene());

		press(game.instructionButton);
		for (int n = 1; n < 5; n++) {
			swipe(-100);
			onPage(n);
		}
		swipe(-100);
		assertSame(game.mMenuScene, scene());
	}

	@Test
	public void soundButtonFlipsSoundIconAndMusic() {
		launch();
		assertTrue(game.IfSound && music().isPlaying());
		int clicks = game.buttonSound.getPlayCount();
		press(game.soundButton);
		assertFalse(game.IfSound || music().isPlaying());
		assertEquals(1, game.soundButton.animatedPic.getCurrentTileIndex());
		assertEquals(clicks + 1, game.buttonSound.getPlayCount());
		press(game.soundButton);
		assertTrue(game.IfSound && music().isPlaying());
		assertEquals(0, game.soundButton.animatedPic.getCurrentTileIndex());
		// The press that turns sound back on plays no click, since sound was off when it was
		// pressed.
		assertEquals(clicks + 1, game.buttonSound.getPlayCount());
		// A third press leaves sound off, and the relaunch must keep it off with the muted icon.
		press(game.soundButton);

		controller.pause().stop().destroy();
		launch();
		assertFalse(game.IfSound || music().isPlaying());
		assertEquals(1, game.soundButton.animatedPic.getCurrentTileIndex());
	}

	@Test
	public void buttonSetTextKeepsIconAndFont() {
		launch();
		game.soundButton.SetText("MUTE");
		// SetText keeps the icon as a child of the button, and the label is the button's only
		// text.
		assertSame(game.soundButton, game.soundButton.animatedPic.getParent());
		assertEquals("[MUTE]", texts(game.soundButton).toString());
		SpriteButton plain = new SpriteButton(0, 0, 100, 30, game.mButtonTextureRegion, game.buttonSound,
				game.soundButton.mFont, null, game.getVertexBufferObjectManager());
		plain.SetText("OK");
		assertEquals("[OK]", texts(plain).toString());
	}

	@Test
	public void quitCloseSceneAndKeys() {
		launch();
		Scene menu = scene();
		press(game.quitButton);
		assertSame(game.mCloseScene, scene());
		// The close scene shows the question, YES and NO, and pauses the music.
		assertEquals("[" + game.getString(R.string.quit_question) + ", YES, NO]", texts(scene()).toString());
		assertFalse(music().isPlaying());
		press(game.no);
		assertSame(menu, scene());
		assertTrue(music().isPlaying());

		key(KeyEvent.KEYCODE_MENU);
		assertSame(menu, scene());
		press(game.instructionButton);
		key(KeyEvent.KEYCODE_BACK);
		assertSame(menu, scene());
		assertTrue(music().isPlaying());
		press(game.newGameButton);
		key(KeyEvent.KEYCODE_MENU);
		assertSame(menu, scene());
		assertTrue(music().isPlaying());

		controller.pause();
		assertFalse(music().isPlaying());
		controller.resume();
		assertTrue(music().isPlaying());
		// Result code 300 opens the close scene, and 200 brings back the menu.
		shadowOf(game).callOnActivityResult(300, Activity.RESULT_OK, null);
		assertSame(game.mCloseScene, scene());
		shadowOf(game).callOnActivityResult(200, Activity.RESULT_OK, null);
		assertSame(menu, scene());

		// Back on the close scene finishes the activity, as YES does.
		key(KeyEvent.KEYCODE_BACK);
		assertSame(game.mCloseScene, scene());
		assertFalse(game.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(game.isFinishing());

		launch();
		press(game.quitButton);
		press(game.yes);
		assertTrue(game.isFinishing());
	}

	/** Starts a game from the final scene or the menu and wins it with 2000 points. */
	private void winWith2000() {
		Scene s = scene();
		// On the final scene the New Game sprite is its last child.
		press(s == game.mMenuScene ? game.newGameButton : (Sprite) s.getChildByIndex(s.getChildCount() - 1));
		assertSame(game.MainScene, scene());
		game.Score = 2000;
		game.GameEnd(true);
		idle(700);
	}

	@Test
	public void reviewPromptOnceAfterBigWin() {
		launch();
		winWith2000();
		assertEquals("[" + game.getString(R.string.review_ask1) + ", " + game.getString(R.string.review_ask2) + ", REVIEW, SKIP]",
				texts(scene()).toString());
		Entity prompt = scene().getChildByIndex(0);
		// Child 4 of the prompt is SKIP. It leads to the final scene, whose 4000 is the 2000
		// doubled for a win.
		press((Sprite) prompt.getChildByIndex(4));
		assertSame(game.FinalScene, scene());
		assertTrue(texts(scene()).contains("4000"));

		winWith2000();
		Scene review = scene();
		// After SKIP, the next big win shows the same prompt entity again.
		assertSame(prompt, review.getChildByIndex(0));
		// Child 3 is REVIEW. It starts a VIEW intent with the market scheme for request 100, and
		// the prompt stays until that result comes back.
		press((Sprite) prompt.getChildByIndex(3));
		IntentForResult store = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(100, store.requestCode);
		assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
		assertEquals("market", store.intent.getData().getScheme());
		assertSame(review, scene());
		shadowOf(game).callOnActivityResult(100, Activity.RESULT_CANCELED, null);
		Scene last = scene();
		assertSame(game.FinalScene, last);
		key(KeyEvent.KEYCODE_BACK);
		// Result code 400 leaves the scene as it is.
		shadowOf(game).callOnActivityResult(400, Activity.RESULT_OK, null);
		assertSame(last, scene());

		// Once REVIEW has been pressed, a big win goes straight to the final scene.
		winWith2000();
		assertSame(game.FinalScene, scene());
	}

	@Test
	public void loginSceneStartsGameAndNetworkChecks() {
		launch();
		// Children 1 and 2 of the login scene's first child each start a game, and the score goes
		// from 70 back to 0.
		for (int b = 1; b <= 2; b++) {
			game.Score = 70;
			engine().setScene(game.CreateLoginScene());
			press((Sprite) scene().getChildByIndex(0).getChildByIndex(b));
			assertSame(game.MainScene, scene());
			assertEquals(0, game.Score);
		}

		ShadowConnectivityManager net = shadowOf(game.getSystemService(ConnectivityManager.class));
		net.clearAllNetworks();
		net.setActiveNetworkInfo(null);
		// With no active network, both checks fail.
		assertFalse(game.isNetworkAvailable() || game.isConnected());
		// A device names its networks; Robolectric's ShadowNetworkInfo.newInstance leaves the name null.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		net.setActiveNetworkInfo(wifi);
		assertTrue(game.isNetworkAvailable() && game.isConnected());
	}
}
