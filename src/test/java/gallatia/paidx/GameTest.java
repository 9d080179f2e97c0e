package gallatia.paidx;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launches the game and drives it as a player does: touches on the render view, keys, time. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/** A feed given on the command line (README), else an address where nothing listens. */
	private static final String FEED = System.getProperty("gallatia.paidx.feed", "http://127.0.0.1:9/none.xml");
	protected ActivityController<GallaTiaActivity> controller;
	protected GallaTiaActivity game;

	@Before
	public void noFeed() {
		// Set on every run, so the property always holds FEED, whether or not it was given on the
		// command line.
		System.setProperty("gallatia.paidx.feed", FEED);
		// The list is static and outlives a test. Clearing it keeps an earlier parse out of this
		// one.
		MyXMLHandler.sitesList = null;
	}

	/** Starts the activity and runs its clock until the menu has slid in. */
	protected GallaTiaActivity launch() {
		controller = Robolectric.buildActivity(GallaTiaActivity.class).setup();
		game = controller.get();
		// Time here is the main looper's clock; 700 ms lets the menu's slide finish.
		idle(700);
		return game;
	}

	protected void idle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected Engine engine() {
		try {
			// mEngine is private to BaseGameActivity, so it is read by reflection.
			Field f = org.andengine.ui.activity.BaseGameActivity.class.getDeclaredField("mEngine");
			f.setAccessible(true);
			return (Engine) f.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected Music music() {
		try {
			Field f = GallaTiaActivity.class.getDeclaredField("backgroundMusic");
			f.setAccessible(true);
			return (Music) f.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected Scene scene() {
		return engine().getScene();
	}

	protected void touch(int action, float x, float y) {
		// Down and event times are both 0. Coordinates are in the render view's pixels.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		game.frameLayout.getChildAt(0).dispatchTouchEvent(e);
		// The event goes back to the pool once dispatched and must not be used after this.
		e.recycle();
	}

	/** Touches DOWN and UP on the middle of an entity, then lets a scene change finish. */
	protected void press(Sprite e) {
		float x = e.getWidth() / 2, y = e.getHeight() / 2;
		// Adding the parents' positions gives scene coordinates, which holds only while no parent
		// is scaled or rotated.
		for (Entity p = e; p != null; p = p.getParent()) {
			x += p.getX();
			y += p.getY();
		}
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(700);
	}

	/** The texts of the visible entities of a tree, in drawing order. */
	protected static List<String> texts(Entity e) {
		List<String> out = new ArrayList<>();
		// A hidden entity hides its whole subtree, so its children's texts are left out too.
		if (!e.isVisible()) {
			return out;
		}
		if (e instanceof Text) {
			out.add(((Text) e).getText());
		}
		for (int i = 0; i < e.getChildCount(); i++) {
			out.addAll(texts(e.getChildByIndex(i)));
		}
		return out;
	}
}
