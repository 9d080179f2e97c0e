package gallatia.paidx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.scene.Scene;
import org.junit.Test;

/** Jobs 3 to 7: a new game, aiming and shooting, popping and dropping, lives running out, the end. */
public class GameplayTest extends GameTest {

	@Test
	public void newGame() {
		launch();
		press(game.newGameButton);
		assertSame(game.MainScene, scene());

		// 40% of the rows, rounded; a board with Y = 12 would start with 5.
		int rows = (int) Math.round(game.Y * 0.4);
		assertEquals(rows, game.InitRows);
		int[] counted = new int[6];
		for (int r = 0; r < game.Y; r++) {
			for (int c = 0; c < game.X; c++) {
				int color = game.bubbles[r][c].Color;
				// The last column, X - 1, is never filled.
				if (r < rows && c < game.X - 1) {
					assertTrue("cell " + r + "," + c, color >= 1 && color <= 6);
					counted[color - 1]++;
				} else {
					assertEquals("cell " + r + "," + c, 0, color);
				}
				// Every cell, empty ones included, shows the start tile of its colour.
				assertEquals(GallaTiaActivity.ResolveStartAnimation(color), game.bubbles[r][c].ballColor.getCurrentTileIndex());
			}
		}
		for (Ball b : new Ball[] {game.MyBall, game.MyNextBall}) {
			assertTrue(b.Color >= 1 && b.Color <= 6);
			counted[b.Color - 1]++;
		}
		assertArrayEquals(counted, game.Colors);
		assertEquals(5, game.MaxLevel);
		assertEquals(5, game.CurrentLevel);
		assertEquals(5, fullLives());
		assertEquals(0, game.Score);
		assertEquals("0", game.ScoresText.getText());

		// A shot changes the game; Back and New Game again reset the same scene.
		shootAt(cannonX(), 100);
		idle(2000);
		// A shot either scores or costs a life, depending on what it lands next to.
		assertTrue(game.Score > 0 || game.CurrentLevel == 4);
		Scene main = game.MainScene;
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(700);
		assertSame(game.mMenuScene, scene());
		press(game.newGameButton);
		assertSame(main, scene());
		assertEquals(0, game.Score);
		assertEquals(5, fullLives());
		assertEquals(rows, game.InitRows);
		// The first row past the starting rows is empty again, so the reset cleared any ball the
		// shot left there.
		assertEquals(0, game.bubbles[rows][0].Color);
	}

	@Test
	public void aimAndShoot() {
		launch();
		press(game.newGameButton);
		// Row 0 is 1, 2, 1, 2 and so on. The cannon holds a 3 and the next ball a 4.
		lay(game, 3, 4, alternating(game, 1, 2));
		Ball landed = game.bubbles[1][3];
		float cellX = landed.getX(), cellY = landed.getY();
		int connects = game.connectSound.getPlayCount();

		// 30 degrees left of straight up, so the ball bounces off the left wall.
		float[] p = aim(-30);
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		// DOWN turns the arrow at once. The target appears only once the finger moves.
		assertEquals(-30f, game.arrow.getRotation(), 0f);
		assertFalse(game.target.isVisible());
		touch(MotionEvent.ACTION_MOVE, p[0], p[1]);
		assertTrue(game.target.isVisible());
		touch(MotionEvent.ACTION_UP, p[0], p[1]);

		// The path: the cannon, the bounce on the left wall, the landing, the empty cell.
		assertTrue(GallaTiaActivity.IfTouched);
		assertEquals(4, game.PlacesInPath.size());
		assertArrayEquals(new double[] {game.MyBall.getX(), game.MyBall.getY()}, game.PlacesInPath.get(0), 0);
		assertEquals(game.StartWidth, game.PlacesInPath.get(1)[0], 0);
		assertArrayEquals(new int[] {1, 3}, game.LastIntCoordinates);
		assertArrayEquals(new double[] {cellX, cellY}, game.PlacesInPath.get(3), 0);
		assertEquals(3, landed.Color);
		// The next ball moves into the cannon.
		assertEquals(4, game.MyBall.Color);
		int next = game.MyNextBall.Color;

		// A second UP while the ball flies is not a shot.
		p = aim(20);
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		touch(MotionEvent.ACTION_UP, p[0], p[1]);
		assertEquals(4, game.MyBall.Color);
		assertEquals(next, game.MyNextBall.Color);

		// 200 ms in, the ball is still flying and no life is lost yet.
		idle(200);
		assertEquals(5, game.CurrentLevel);
		idle(300);
		assertEquals(cellX, landed.ballColor.getX(), 0.01);
		assertEquals(cellY, landed.ballColor.getY(), 0.01);
		// Next to a 2 and a 1, a 3 makes no group: one life less.
		assertEquals(4, game.CurrentLevel);
		assertEquals(4, fullLives());
		assertEquals(connects + 1, game.connectSound.getPlayCount());
		// Row 0 and the landed ball's row 1 make 2.
		assertEquals(2, game.InitRows);
		assertFalse(GallaTiaActivity.IfTouched);
		assertFalse(game.target.isVisible());
		// IfBubblesChange stays set for a short while after the landing and clears within the next
		// 300 ms.
		assertTrue(GallaTiaActivity.IfBubblesChange);
		idle(300);
		assertFalse(GallaTiaActivity.IfBubblesChange);
		assertEquals(GallaTiaActivity.ResolveStartAnimation(4), game.MyBall.ballColor.getCurrentTileIndex());

		// Straight up, no bounce: the 4 lands beside the 3, under the 1 and the 2.
		shootAt(cannonX(), 100);
		assertEquals(3, game.PlacesInPath.size());
		assertArrayEquals(new int[] {1, 4}, game.LastIntCoordinates);
		assertEquals(4, game.bubbles[1][4].Color);
		// The ball that was next is now in the cannon.
		assertEquals(next, game.MyBall.Color);
		idle(800);
		assertEquals(3, game.CurrentLevel);
		assertEquals(3, fullLives());
	}

	@Test
	public void popAndDrop() {
		launch();
		press(game.newGameButton);
		// Four 1s hang from a row of 2s; a 3 and a 4 hang from the 1s only.
		lay(game, 1, 5, row(2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2), row(0, 1, 1, 1, 1), row(0, 0, 3, 0, 4));

		shootAt(cannonX(), 100);
		assertArrayEquals(new int[] {2, 5}, game.LastIntCoordinates);
		assertEquals(5, game.BallsToRemove.size());
		// The balls pop one after another: 10, 10, 10, 30, 40; then the two cut off fall, 100 each.
		List<Integer> scores = new ArrayList<>();
		for (int t = 0; t < 100; t++) {
			idle(16);
			// Sampled every 16 ms, a score that changes twice within one sample shows only once.
			if (scores.isEmpty() ? game.Score > 0 : scores.get(scores.size() - 1) != game.Score) {
				scores.add(game.Score);
			}
		}
		// 10, 10 and 10 pop, then 30 and 40, summing to 100. The two falls add 200 in one step,
		// reaching 300.
		assertEquals(Arrays.asList(10, 20, 30, 60, 100, 300), scores);
		assertEquals(Arrays.asList(game.bubbles[2][2], game.bubbles[2][4]), game.AddintionalBallsToRemove);
		assertTrue(game.comboText.isVisible());
		assertEquals("Combo x 2", game.comboText.getText());
		// The phone vibrates for 20 ms on the combo.
		assertEquals(20, shadowOf(game.v).getMilliseconds());
		assertEquals("300", game.ScoresText.getText());

		// Only the top row is left, and InitRows with it; no life was lost.
		assertArrayEquals(row(2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0), colors(0));
		for (int r = 1; r < game.Y; r++) {
			assertArrayEquals(new int[game.X], colors(r));
		}
		assertEquals(1, game.InitRows);
		assertEquals(5, game.CurrentLevel);
		assertFalse(GallaTiaActivity.IfTouched);
		idle(1000);
		assertFalse(game.comboText.isVisible());
	}

	@Test
	public void livesRunOut() {
		launch();
		press(game.newGameButton);
		assertEquals(5, game.MaxLevel);
		for (int maxLevel : new int[] {3, 1, 5}) {
			// One colour only: 7 - 1 = 6 new rows, an even count, so the rows keep their offsets.
			lay(game, 1, 1);
			int lives = game.CurrentLevel;
			// Misses on the ceiling, two cells apart, so no three balls touch.
			int[] columns = {5, 1, 3, 7, 9};
			for (int shot = 0; shot < lives; shot++) {
				Ball cell = game.bubbles[0][columns[shot]];
				shootAtCeiling(columns[shot]);
				idle(800);
				assertEquals(1, cell.Color);
				assertEquals(lives - shot - 1, game.CurrentLevel);
				assertEquals(lives - shot - 1, fullLives());
			}
			// With one colour left, 7 - 1 = 6 rows come in.
			int rowsIn = 7 - game.RemainingColors();
			assertEquals(6, rowsIn);
			// No life left: the next miss, under the ball in the middle, brings the rows in.
			shootAt(cannonX(), 100);
			assertArrayEquals(new int[] {1, 4}, game.LastIntCoordinates);
			// A copy of the board before the rows move in, to check that each old row shifts down
			// by rowsIn.
			int[][] board = new int[game.Y][];
			for (int r = 0; r < game.Y; r++) {
				board[r] = colors(r);
			}
			idle(500);
			assertTrue(game.ifRowMoves);
			for (int r = 0; r < rowsIn; r++) {
				int[] full = new int[game.X];
				Arrays.fill(full, 0, game.X - 1, 1);
				assertArrayEquals(full, colors(r));
			}
			for (int r = rowsIn; r < game.Y; r++) {
				assertArrayEquals("row " + r, board[r - rowsIn], colors(r));
			}
			// The ceiling row and the landed ball's row 1 make 2, and the new rows add rowsIn.
			assertEquals(2 + rowsIn, game.InitRows);
			// Each run of lost lives moves MaxLevel to the next of 3, 1, 5, and CurrentLevel is
			// refilled to it.
			assertEquals(maxLevel, game.MaxLevel);
			assertEquals(maxLevel, game.CurrentLevel);
			assertEquals(maxLevel, fullLives());
			idle(1000);
			assertFalse(game.ifRowMoves);
		}
	}

	@Test
	public void gameEnd() {
		launch();
		// 40 is stored first, so this game's 60 becomes the top score.
		store(40);
		press(game.newGameButton);
		int claps = game.clapsSound.getPlayCount();

		// Won: the shot joins the last two balls, the board is cleared.
		lay(game, 1, 2, row(0, 0, 0, 0, 1, 1));
		shootAt(cannonX(), 100);
		idle(1500);
		assertSame(game.FinalScene, scene());
		// The three balls score 3 x 10 = 30, and clearing the board doubles it to 60.
		assertEquals(Arrays.asList("Score", "Score", "30 x 2 = ", "30 x 2 = ", "60", "60", "Top Score", "Top Score", "60", "60",
				"NEW GAME"), texts(scene()));
		assertEquals(60, game.Score);
		assertEquals(Arrays.asList("60"), stored(game));
		assertEquals(claps + 1, game.clapsSound.getPlayCount());
		// MainScene is dropped at the end, so the next New Game builds a fresh scene.
		assertNull(game.MainScene);

		// Its New Game starts a new game.
		press(scene().getTouchAreas().get(0));
		assertSame(game.MainScene, scene());
		assertEquals(0, game.Score);
		assertEquals((int) Math.round(game.Y * 0.4), game.InitRows);
		assertEquals(5, fullLives());

		// Lost: a miss under Y - 5 rows makes Y - 4.
		int[][] rows = new int[game.Y - 5][];
		for (int r = 0; r < rows.length; r++) {
			rows[r] = new int[game.X - 1];
			for (int c = 0; c < rows[r].length; c++) {
				// Colours 1 to 3 in turn along a row, each row shifted by one. The cannon's 4 and
				// the next 5 match none of them.
				rows[r][c] = (r + c) % 3 + 1;
			}
		}
		lay(game, 4, 5, rows);
		Scene main = game.MainScene;
		shootAt(cannonX(), 100);
		idle(1000);
		// Y - 5 rows, with the miss landing in the row under them, make Y - 4, which ends the game
		// as lost.
		assertEquals(game.Y - 4, game.InitRows);
		assertSame(game.FinalScene, scene());
		// A score of 0 is not stored, so 60 stays the only stored score and the top score.
		assertEquals(Arrays.asList("Score", "Score", "0", "0", "Top Score", "Top Score", "60", "60", "NEW GAME"), texts(scene()));
		assertEquals(Arrays.asList("60"), stored(game));
		assertEquals(claps + 1, game.clapsSound.getPlayCount());

		press(scene().getTouchAreas().get(0));
		assertSame(game.MainScene, scene());
		// A game that ended starts from a new MainScene, not the earlier one.
		assertNotSame(main, scene());
		assertEquals(5, game.CurrentLevel);
	}

	/**
	 * Lays a known board through the game's fields: the given rows from the top (0 for an empty
	 * cell), every other cell empty, the cannon ball and the next ball, InitRows and the colour
	 * counts.
	 */
	static void lay(GallaTiaActivity game, int cannon, int next, int[]... rows) {
		for (int r = 0; r < game.Y; r++) {
			for (int c = 0; c < game.X; c++) {
				Ball b = game.bubbles[r][c];
				// Rows shorter than the board, and rows past the given ones, are padded with empty
				// cells.
				b.Color = r < rows.length && c < rows[r].length ? rows[r][c] : 0;
				b.ballColor.setCurrentTileIndex(GallaTiaActivity.ResolveStartAnimation(b.Color));
				// The pop animation sprite of every cell is reset to the empty tile.
				b.ballAnimColor.setCurrentTileIndex(GallaTiaActivity.ResolveStartAnimation(0));
			}
		}
		game.InitRows = rows.length;
		game.MyBall.Color = cannon;
		game.MyBall.ballColor.setCurrentTileIndex(GallaTiaActivity.ResolveStartAnimation(cannon));
		game.MyNextBall.Color = next;
		game.MyNextBall.ballColor.setCurrentTileIndex(GallaTiaActivity.ResolveStartAnimation(next));
		// Colors is counted again from the board and both balls just laid.
		game.CalculateColors();
	}

	static int[] row(int... colors) {
		return colors;
	}

	/** A full row of two colours taking turns. */
	static int[] alternating(GallaTiaActivity game, int a, int b) {
		// X - 1 cells, because the last column stays empty.
		int[] row = new int[game.X - 1];
		for (int c = 0; c < row.length; c++) {
			row[c] = c % 2 == 0 ? a : b;
		}
		return row;
	}

	/** The colours of a row of the board. */
	private int[] colors(int r) {
		int[] row = new int[game.X];
		for (int c = 0; c < game.X; c++) {
			row[c] = game.bubbles[r][c].Color;
		}
		return row;
	}

	private int fullLives() {
		int n = 0;
		for (int i = 0; i < game.Lifes.length; i++) {
			n += game.Lifes[i].getCurrentTileIndex() == 0 ? 1 : 0;
		}
		return n;
	}

	private float cannonX() {
		return game.MyBall.getX() + game.Width / 2;
	}

	/** Where a finger aims the cannon at this angle (degrees right of straight up). */
	private float[] aim(double degrees) {
		double a = Math.toRadians(degrees);
		// The finger goes 200 pixels from the ball's centre. It is placed two bubbles lower, since
		// the game aims that far above the finger.
		return new float[] {(float) (cannonX() + 200 * Math.sin(a)),
				(float) (game.MyBall.getY() + game.Width / 2 - 200 * Math.cos(a) + game.Width * 2)};
	}

	/** Aims the cannon ball's centre at (x, y) and shoots: the game aims two bubbles above the finger. */
	private void shootAt(float x, float y) {
		// This undoes the two-bubble lift the game applies to a touch.
		y += game.Width * 2;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * Shoots so that the ball, meeting no other, stops on the ceiling in column col of the top row.
	 * The game takes the column there with the half-bubble offset of an odd row.
	 */
	private void shootAtCeiling(int col) {
		float cx = cannonX(), cy = game.MyBall.getY() + game.Width / 2;
		float tx = game.StartWidth + game.Width * col + game.Width, ty = game.Width * 1.5f;
		// The highest point the game lets a finger aim at.
		float y = game.Width * 2;
		// Follows the line from the cannon's centre through (tx, ty) to height y. For example,
		// with cy - y twice cy - ty, x moves twice as far from cx as tx does.
		shootAt(cx + (tx - cx) * (cy - y) / (cy - ty), y);
	}

	/** Stores a best score in ScoresTable, as an earlier game would have. */
	private void store(int score) {
		MyDataBase db = new MyDataBase(game);
		ContentValues values = new ContentValues();
		// The name column stays empty; only the score is checked.
		values.put(MyDataBase.SCORE_COLUMN_NAME[0], "");
		values.put(MyDataBase.SCORE_COLUMN_NAME[1], String.valueOf(score));
		db.getWritableDatabase().insert(MyDataBase.SCORE_TABLE_NAME, null, values);
		db.close();
	}

	/** The scores in ScoresTable. */
	static List<String> stored(GallaTiaActivity game) {
		List<String> scores = new ArrayList<>();
		MyDataBase db = new MyDataBase(game);
		Cursor c = db.getReadableDatabase().query(MyDataBase.SCORE_TABLE_NAME, MyDataBase.SCORE_COLUMN_NAME, null, null, null, null, null);
		while (c.moveToNext()) {
			// Column 1 of SCORE_COLUMN_NAME holds the score.
			scores.add(c.getString(1));
		}
		c.close();
		db.close();
		return scores;
	}
}
