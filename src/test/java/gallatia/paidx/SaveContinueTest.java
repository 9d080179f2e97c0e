/*
 * Destroys and relaunches the activity to check what outlives it. A game in progress comes back
 * through Continue with its board, score, lives, colour counts and both balls, and still plays on.
 * The sound choice holds. A game that has ended leaves Continue hidden, both right after the end
 * and after a restart.
 */
package gallatia.paidx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

public class SaveContinueTest extends GameTest {

	/**
	 * Only what the game stored before destroy can reach the new activity.
	 */
	private void restart() {
		controller.pause().stop().destroy();
		launch();
	}

	/** Touches DOWN and UP a little right of straight up from the cannon, then lets the shot end. */
	private void shoot() {
		// The touch is 2 pixels right of the cannon's centre, 5 bubble widths from the top, and
		// has no MOVE between DOWN and UP.
		float x = game.MyBall.getX() + game.Width / 2 + 2;
		touch(MotionEvent.ACTION_DOWN, x, game.Width * 5);
		touch(MotionEvent.ACTION_UP, x, game.Width * 5);
		idle(2500);
	}

	@Test
	public void pausedGameContinuesAfterRestart() {
		launch();
		press(game.newGameButton);
		// Only colours 1 and 2 on the board, so the cannon's 3 makes no group when shot.
		int[][] board = new int[game.Y][game.X];
		for (int i = 0; i < game.Y; i++) {
			for (int j = 0; j < game.X; j++) {
				// Empty cells stay empty; the rest get 1 or 2 by the parity of row plus column, so
				// cell 0,1 gets 2.
				int c = game.bubbles[i][j].Color == 0 ? 0 : 1 + (i + j) % 2;
				game.bubbles[i][j].Color = board[i][j] = c;
			}
		}
		game.MyBall.Color = 3;
		game.MyNextBall.Color = 4;
		game.Score = 120;
		game.MaxLevel = 3;
		// Three lives at most with two left, so after Continue tiles 0 and 1 show full and tiles 2
		// to 4 show empty.
		game.CurrentLevel = 2;
		int rows = game.InitRows;
		int[] colors = game.Colors.clone();

		restart();
		assertTrue(game.continueButton.isVisible());
		press(game.continueButton);
		assertSame(game.MainScene, scene());
		for (int i = 0; i < game.Y; i++) {
			for (int j = 0; j < game.X; j++) {
				assertEquals(board[i][j], game.bubbles[i][j].Color);
				assertEquals(GallaTiaActivity.ResolveStartAnimation(board[i][j]),
						game.bubbles[i][j].ballColor.getCurrentTileIndex());
			}
		}
		assertEquals("120", game.ScoresText.getText());
		for (int k = 0; k < 5; k++) {
			assertEquals(k < 2 ? 0 : 1, game.Lifes[k].getCurrentTileIndex());
		}
		assertEquals(3, game.MaxLevel);
		assertEquals(rows, game.InitRows);
		assertArrayEquals(colors, game.Colors);
		assertEquals(3, game.MyBall.Color);
		assertEquals(4, game.MyNextBall.Color);

		shoot();
		// The missed 3 costs a life and the second tile goes out. The board grows one row, and the
		// 3 is the only one on it.
		assertEquals(4, game.MyBall.Color);
		assertEquals(1, game.CurrentLevel);
		assertEquals(1, game.Lifes[1].getCurrentTileIndex());
		assertEquals(rows + 1, game.InitRows);
		int threes = 0;
		for (Ball[] row : game.bubbles) {
			for (Ball b : row) {
				threes += b.Color == 3 ? 1 : 0;
			}
		}
		assertEquals(1, threes);
	}

	@Test
	public void soundChoiceSurvivesRestart() {
		launch();
		press(game.soundButton);
		assertFalse(game.IfSound);

		restart();
		assertFalse(game.IfSound);
		assertEquals(1, game.soundButton.animatedPic.getCurrentTileIndex());
	}

	@Test
	public void endedGameOffersNoContinue() {
		launch();
		press(game.newGameButton);
		controller.pause().resume();
		// One full top row of colour 1 and a cannon of 1: the shot clears the board.
		for (int i = 0; i < game.Y; i++) {
			for (int j = 0; j < game.X; j++) {
				game.bubbles[i][j].Color = i == 0 && j < game.X - 1 ? 1 : 0;
			}
		}
		// One full top row of 1s and a 1 in the cannon, so the shot's group takes every ball.
		game.InitRows = 1;
		game.MyBall.Color = 1;
		shoot();
		assertSame(game.FinalScene, scene());

		// A pause after the end, then Back to the menu, which must keep Continue hidden.
		controller.pause().resume();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(700);
		assertSame(game.mMenuScene, scene());
		assertFalse(game.continueButton.isVisible());

		restart();
		assertFalse(game.continueButton.isVisible());
	}
}
