package gallatia.paidx;

import static gallatia.paidx.GameplayTest.alternating;
import static gallatia.paidx.GameplayTest.lay;
import static gallatia.paidx.GameplayTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** The rules jobs 3 to 7 rest on, called on the board of a launched game. */
public class BoardRulesTest extends GameTest {

	/** Launches the game, starts a new one and lays the given board. */
	private void board(int cannon, int next, int[]... rows) {
		launch();
		press(game.newGameButton);
		lay(game, cannon, next, rows);
	}

	/** The cells (as "row,col") RemoveCalc collects from a start cell. */
	private Set<String> group(int r, int c, int color) {
		// RemoveCalc adds to BallsToRemove, so a fresh list keeps an earlier group out of this
		// one.
		game.BallsToRemove = new ArrayList<>();
		assertTrue(game.RemoveCalc(r, c, color));
		Set<String> cells = new HashSet<>();
		for (Ball b : game.BallsToRemove) {
			cells.add(cellOf(b));
		}
		// Equal sizes show that no ball was collected twice.
		assertEquals(game.BallsToRemove.size(), cells.size());
		return cells;
	}

	private String cellOf(Ball b) {
		for (int r = 0; r < game.Y; r++) {
			for (int c = 0; c < game.X; c++) {
				if (game.bubbles[r][c] == b) {
					return r + "," + c;
				}
			}
		}
		throw new AssertionError("not on the board");
	}

	private static Set<String> cells(String... cells) {
		return new HashSet<>(Arrays.asList(cells));
	}

	@Test
	public void removeCalcFromAnEvenRow() {
		// An even row's diagonal neighbours are in its column and the one left of it; an odd
		// row's in its column and the one right of it.
		board(2, 2,
				row(0, 0, 0, 1),
				row(0, 0, 1, 0, 1),
				row(0, 0, 0, 1, 3),
				row(0, 0, 1, 0, 1));
		// From (2,3) the even row reaches (1,2) and (3,2). Odd row 1 then reaches (0,3) through
		// its right diagonal, so the group spans four rows.
		assertEquals(cells("2,3", "1,2", "3,2", "0,3"), group(2, 3, 1));
		// A start cell of another colour, here a 3 asked for colour 1, makes no group.
		assertFalse(game.RemoveCalc(2, 4, 1));
	}

	@Test
	public void removeCalcFromAnOddRow() {
		board(2, 2,
				row(),
				row(),
				row(0, 0, 1, 0, 1),
				row(0, 0, 0, 1, 3),
				row(0, 0, 1, 0, 1, 1));
		// From odd row 3 the diagonals reach (2,4) and (4,4). (4,5) joins as the side neighbour of
		// (4,4).
		assertEquals(cells("3,3", "2,4", "4,4", "4,5"), group(3, 3, 1));
		// Cells out of the board, or in the unused last column, join no group.
		game.bubbles[3][game.X - 1].Color = 1;
		assertFalse(game.RemoveCalc(3, game.X - 1, 1));
		assertFalse(game.RemoveCalc(-1, 3, 1));
	}

	@Test
	public void removeAdditionalFindsTheFloatingBalls() throws InterruptedException {
		board(1, 1,
				row(1, 1),
				row(2, 2),
				row(0, 3, 3),
				row(4, 0, 0, 5),
				row(0, 0, 0, 0, 6));
		// (3,0) hangs from (2,1) through an odd row's right diagonal; (3,3) would hang from (2,2)
		// only through an even row's left one, so it floats, and (4,4) below it.
		game.RemoveAdditional(false);
		assertEquals(Arrays.asList(game.bubbles[3][3], game.bubbles[4][4]), game.AddintionalBallsToRemove);
		// Without rows moving, upperX of a floating ball stays 0.
		assertEquals(0f, game.bubbles[3][3].upperX, 0);
		// IfChecked marks the balls reached from the top row, and only those.
		assertTrue(game.bubbles[3][0].IfChecked && game.bubbles[2][2].IfChecked);
		assertFalse(game.bubbles[3][3].IfChecked);

		// While rows move down, each remembers the cell above it to fall from.
		game.RemoveAdditional(true);
		assertEquals(2, game.AddintionalBallsToRemove.size());
		assertEquals(game.bubbles[2][3].getX(), game.bubbles[3][3].upperX, 0);
		assertEquals(game.bubbles[2][3].getY(), game.bubbles[3][3].upperY, 0);
		assertEquals(game.bubbles[3][4].getY(), game.bubbles[4][4].upperY, 0);

		// With the top row gone, everything below it floats.
		game.bubbles[0][0].Color = 0;
		// Seven balls hang below the cleared top row: two each in rows 1 to 3 and one in row 4.
		game.bubbles[0][1].Color = 0;
		game.RemoveAdditional(false);
		assertEquals(7, game.AddintionalBallsToRemove.size());
	}

	@Test
	public void createDeltasStepsSixPixelsOnTheLongerAxis() {
		board(1, 1);
		// tan 30 is about 0.577, so a 30 degree shot steps about 3.46 pixels across for 6 up.
		double t = Math.tan(Math.toRadians(30));
		game.CreateDeltas(0);
		assertEquals(0, game.dx, 1e-9);
		assertEquals(-6, game.dy, 1e-9);
		assertEquals(game.MyBall.getX(), game.ShotX, 0);
		assertEquals(game.MyBall.getY(), game.ShotY, 0);
		game.CreateDeltas(30);
		assertEquals(6 * t, game.dx, 1e-4);
		assertEquals(-6, game.dy, 1e-9);
		// At -60 degrees the x axis is the longer one, so dx takes the 6 and dy is about -3.46.
		game.CreateDeltas(-60);
		assertEquals(-6, game.dx, 1e-9);
		assertEquals(-6 * t, game.dy, 1e-4);
	}

	/** Steps the cannon ball as the game does before a shot. */
	private void aim(double angle) {
		// These start from zero so that a path worked out earlier does not carry into the next
		// one.
		game.LastFreeRow = 0;
		game.LastFreeCol = 0;
		game.WallWidth = 0;
		game.CreateDeltas(angle);
	}

	@Test
	public void calculateMoveStraightUp() {
		board(3, 3);
		lay(game, 3, 3, alternating(game, 1, 2));
		aim(0);
		double[] stop = game.CalculateMove();
		// The ball rises in even rows' column 5 and odd rows' column 4, and stops under the top row.
		assertFalse(game.IfInverse);
		assertEquals(0, game.WallWidth);
		assertArrayEquals(new int[] {1, 4}, game.LastIntCoordinates);
		assertArrayEquals(new double[] {game.bubbles[1][4].getX(), game.bubbles[1][4].getY()}, game.LastCoordinates, 0);
		assertEquals(game.MyBall.getX(), stop[0], 0);
		// The ball stops one bubble width below ShotY, where it met the row.
		assertEquals(game.ShotY + game.Width, stop[1], 0);

		// On an empty board it goes on to the ceiling.
		lay(game, 3, 3);
		aim(0);
		game.CalculateMove();
		assertEquals(0, game.LastIntCoordinates[0]);
		assertTrue(game.ShotY <= game.Width);
	}

	@Test
	public void calculateMoveWithABounce() {
		board(3, 3);
		lay(game, 3, 3, alternating(game, 1, 2));
		aim(-30);
		double[] bounce = game.CalculateMove();
		// The left wall: the path turns there and the point is pinned to the wall.
		assertTrue(game.IfInverse);
		assertEquals(game.StartWidth, game.WallWidth);
		assertTrue(bounce[0] <= game.StartWidth);
		assertEquals(200, bounce[1], 0);
		// Flipping dx and clearing WallWidth continues the path from the bounce point, as after a
		// real bounce.
		game.dx = -game.dx;
		game.WallWidth = 0;
		game.CalculateMove();
		assertFalse(game.IfInverse);
		assertArrayEquals(new int[] {1, 3}, game.LastIntCoordinates);

		// The right wall, at 30 degrees the other way.
		aim(30);
		game.CalculateMove();
		assertTrue(game.IfInverse);
		// The right wall sits one bubble width inside ScreenWidth - EndWidth, truncated to int.
		assertEquals((int) (game.ScreenWidth - game.EndWidth - game.Width), game.WallWidth);
	}

	private List<Integer> lifeTiles() {
		List<Integer> tiles = new ArrayList<>();
		for (int i = 0; i < game.Lifes.length; i++) {
			tiles.add(game.Lifes[i].getCurrentTileIndex());
		}
		return tiles;
	}

	@Test
	public void setLevelCyclesFiveThreeOne() {
		board(1, 1);
		assertEquals(5, game.MaxLevel);
		// -1 stands for no life left. Each SetLevel then steps MaxLevel from 5 to 3 to 1 and back
		// to 5, and refills CurrentLevel to it.
		game.CurrentLevel = -1;
		game.SetLevel();
		assertEquals(3, game.MaxLevel);
		assertEquals(3, game.CurrentLevel);
		// Tile 0 is a full life and tile 1 an empty one. With 3 lives the first three are full.
		assertEquals(Arrays.asList(0, 0, 0, 1, 1), lifeTiles());
		game.SetLevel();
		assertEquals(1, game.MaxLevel);
		assertEquals(Arrays.asList(0, 1, 1, 1, 1), lifeTiles());
		game.SetLevel();
		assertEquals(5, game.MaxLevel);
		assertEquals(5, game.CurrentLevel);
		assertEquals(Arrays.asList(0, 0, 0, 0, 0), lifeTiles());
	}

	@Test
	public void drawLifes() {
		board(1, 1);
		game.CurrentLevel = 2;
		game.DrawLifes();
		assertEquals(Arrays.asList(0, 0, 1, 1, 1), lifeTiles());
		game.CurrentLevel = 0;
		game.DrawLifes();
		assertEquals(Arrays.asList(1, 1, 1, 1, 1), lifeTiles());
		game.CurrentLevel = -1;
		game.DrawLifes();
		// A negative level shows every life empty, the same as 0.
		assertEquals(Arrays.asList(1, 1, 1, 1, 1), lifeTiles());
		game.CurrentLevel = 5;
		game.DrawLifes();
		assertEquals(Arrays.asList(0, 0, 0, 0, 0), lifeTiles());
	}

	@Test
	public void checkIfLowInitRows() {
		board(1, 1, row(), row(0, 0, 2), row());
		assertTrue(game.CheckIfLowInitRows(2));
		assertFalse(game.CheckIfLowInitRows(1));
		// Row 0 is never low for this one; the other one asks about row 0 alone.
		assertFalse(game.CheckIfLowInitRows(0));
		// Row 0 is empty here, so the no-argument form reports it low until a ball is put in it.
		assertTrue(game.CheckIfLowInitRows());
		// The unused last column does not count.
		game.bubbles[2][game.X - 1].Color = 4;
		assertTrue(game.CheckIfLowInitRows(2));
		game.bubbles[0][game.X - 2].Color = 4;
		assertFalse(game.CheckIfLowInitRows());
	}

	@Test
	public void remainingColorsCountsTheBoardAndBothBalls() {
		board(5, 6, row(1, 1, 2));
		// Colors[k] counts colour k + 1 over the board and both balls. For 1, 1, 2 with a 5 in the
		// cannon and a 6 next that is {2,1,0,0,1,1}, and the four non-zero entries give
		// RemainingColors 4.
		assertArrayEquals(new int[] {2, 1, 0, 0, 1, 1}, game.Colors);
		assertEquals(4, game.RemainingColors());
		lay(game, 1, 1, row(1));
		// The board, cannon and next ball all hold colour 1, so one colour remains.
		assertEquals(1, game.RemainingColors());
		Arrays.fill(game.Colors, 0);
		// With every count at zero the result is 0.
		assertEquals(0, game.RemainingColors());
	}

	@Test
	public void aClearingPopEndsTheGameOnce() throws InterruptedException {
		board(2, 3, row(0, 0, 0, 0, 1, 1), row(0, 0, 0, 0, 1));
		int claps = game.clapsSound.getPlayCount();
		game.Score = 500;
		game.BallsToRemove = new ArrayList<>();
		// The three 1s, two in row 0 and one in row 1, form the group worth 30. The cannon 2 and
		// next 3 stay, but they are not on the board.
		game.RemoveCalc(1, 4, 1);
		// RemoveBalls pops from position index in BallsToRemove, so it starts from the first ball.
		game.index = 0;
		game.RemoveBalls();
		idle(1000);
		// 500 + 30, doubled once: shown as "530 x 2 = 1060" and stored as 1060.
		assertSame(game.FinalScene, scene());
		assertEquals(1060, game.Score);
		assertEquals(Arrays.asList("1060"), GameplayTest.stored(game));
		assertTrue(texts(scene()).containsAll(Arrays.asList("530 x 2 = ", "1060")));
		// The clap plays exactly once, however many frames pass after the end.
		assertEquals(claps + 1, game.clapsSound.getPlayCount());
	}
}
