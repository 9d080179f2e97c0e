package gallatia.paidx;
import android.opengl.GLES20;
import android.os.Vibrator;
import java.util.ArrayList;
import org.andengine.audio.sound.Sound;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialIn;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class GallaTiaActivity extends BaseGameActivity implements
		IOnSceneTouchListener {

	// Variables

	public float ScreenWidth; 
	public float ScreenHeight;

	public static Boolean IfTouched = false;
	public static Boolean IfBubblesChange = false;

	public int mIndex;
	public int X;
	public int Y;
	public int i;
	public int Score;
	public int InitRows; // Initial rows
	public int Width; // Bubble width
	public int[] Colors;
	public int index;

	public int CurrentLevel;
	public int MaxLevel;

	public Scene MainScene;

	public Ball MyBall; // Current ball
	public Ball MyNextBall; // Next ball

	public AnimatedSprite[] Lifes;
	private ArrayList<AnimatedSprite> m_arrBallsToFall;

	public Sprite target;
	public Ball[][] bubbles;

	public ArrayList<Ball> BallsToRemove;
	public ArrayList<Ball> AddintionalBallsToRemove;

	public ChangeableAlignText ScoresText;
	public ChangeableAlignText comboText;

	public Font mFont8; // Fonts

	public Sound clapsSound;
	public Sound bangSound;
	public Sound comboSound;
	public Vibrator v;

	public boolean IfSound;

	protected TiledTextureRegion mBubbleTextureRegion;

	public void RemoveBalls() throws InterruptedException {

		if (IfSound == true)
			bangSound.play();
		// Colors keeps a per-colour count indexed by Color - 1, so Color must be 1 or more here;
		// it is set to 0 just below, so the decrement happens once per ball.
		Colors[BallsToRemove.get(index).Color - 1]--;
		// Score grows with the position in the chain: indices 0 to 2 give 10 each, then index 3
		// gives 30 and index 4 gives 40, so a five-ball group scores 10+10+10+30+40 = 100.
		if (index <= 2) // 3 balls
			Score += 10;
		else
			Score += (index - 1) * 10;

		BallsToRemove.get(index).ballColor
				.setCurrentTileIndex(ResolveStartAnimation(0));
		BallsToRemove.get(index).Color = 0;
		BallsToRemove.get(index).setIgnoreUpdate(false);
		// Every ball but the last chains to the next one when its first frames finish; only the
		// last ball's callback runs the floating-ball pass, row trimming and end-of-game checks.
		if (index < BallsToRemove.size() - 1)
			BallsToRemove.get(index).ballColor.animate(new long[] { 40, 40 },
					0, 1, 0, new AnimatedSprite.IAnimationListener() {

						@Override
						public void onAnimationStarted(
								AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {

						}

						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex) {

						}

						@Override
						public void onAnimationFinished(
								AnimatedSprite pAnimatedSprite) {
							BallsToRemove.get(index).ballColor.animate(
									new long[] { 40, 40, 40, 40, 40, 40 }, 2,
									7, 0,
									new AnimatedSprite.IAnimationListener() {

										@Override
										public void onAnimationStarted(
												AnimatedSprite pAnimatedSprite,
												int pInitialLoopCount) {

										}

										@Override
										public void onAnimationLoopFinished(
												AnimatedSprite pAnimatedSprite,
												int pRemainingLoopCount,
												int pInitialLoopCount) {

										}

										@Override
										public void onAnimationFrameChanged(
												AnimatedSprite pAnimatedSprite,
												int pOldFrameIndex,
												int pNewFrameIndex) {

										}

										@Override
										public void onAnimationFinished(
												AnimatedSprite pAnimatedSprite) {
											pAnimatedSprite
													.setCurrentTileIndex(ResolveStartAnimation(0));
										}
									});
							index++;
							try {
								RemoveBalls();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					});

		else {
			BallsToRemove.get(index).ballColor.animate(new long[] { 40, 40 },
					0, 1, 0, new AnimatedSprite.IAnimationListener() {

						@Override
						public void onAnimationStarted(
								AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {
						}

						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex) {

						}

						@Override
						public void onAnimationFinished(
								AnimatedSprite pAnimatedSprite) {
							try {
								BallsToRemove.get(index).ballColor.animate(
										new long[] { 40, 40, 40, 40, 40, 40 },
										2, 7, 0);

								RemoveAdditional(false);
								RemoveAdditionalAnim();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Drops InitRows while the row just above the current count holds no
							// colour. CheckIfLowInitRows returns false for row 0 or less, so this
							// loop always stops.
							boolean bIfLow = CheckIfLowInitRows(InitRows - 1);

							while (bIfLow) {
								InitRows--;
								bIfLow = CheckIfLowInitRows(InitRows - 1);
							}
							// Row 0 is never tested by the loop above, so an empty top row is
							// checked separately to reach zero rows.
							if (InitRows == 1 && CheckIfLowInitRows())
								InitRows = 0;

							// GameEnd(true) can be reached twice for the same clear, here and
							// again at the InitRows < 1 check below, since nothing returns between
							// them.
							if (InitRows <= 0) {
								if (IfSound == true)
									clapsSound.play();
								GallaTiaActivity.this.GameEnd(true);
							}
							BallsToRemove.clear();

							DrawScore();

							IfTouched = false;

							target.setVisible(false);

							if (InitRows < 1) {
								if (IfSound == true)
									clapsSound.play();
								GallaTiaActivity.this.GameEnd(true);
							} else if (InitRows >= Y - 4)

								GallaTiaActivity.this.GameEnd(false);

						}
					});
		}

	}

	/**
	 * Flood fill over the hex grid that collects every connected ball of p_Color into
	 * BallsToRemove. It returns false when the cell is out of range, already collected, or a
	 * different colour.
	 */
	public boolean RemoveCalc(int p_Row, int p_Col, int p_Color) {
		boolean result = false;
		Ball ball;
		int length;

		// Only X - 1 columns are used, so the last column index is X - 2. There is no upper bound
		// check on p_Row, so callers must keep rows below Y.
		if (p_Row < 0 || p_Col < 0 || p_Col >= X - 1)
			return result;

		ball = bubbles[p_Row][p_Col];
		length = BallsToRemove.size();
		for (int i = 0; i < length; ++i) {
			// This linear scan is the only guard against visiting a cell twice, so the fill costs
			// O(n²) in the size of the group.
			if (BallsToRemove.get(i) == ball) {
				return result;
			}
		}

		if (p_Row < 0 || p_Col < 0
				|| bubbles[p_Row][p_Col].Color != p_Color) {
			result = false;
			return result;
		}

		BallsToRemove.add(ball);

		// Even and odd rows are offset by half a bubble, so their diagonal neighbours sit in
		// different columns: col-1 for even rows, col+1 for odd rows.
		if (p_Row % 2 == 0) {
			RemoveCalc(p_Row - 1, p_Col, p_Color);
			RemoveCalc(p_Row - 1, p_Col - 1, p_Color);
			RemoveCalc(p_Row + 1, p_Col, p_Color);
			RemoveCalc(p_Row + 1, p_Col - 1, p_Color);
		} else {
			RemoveCalc(p_Row - 1, p_Col, p_Color);
			RemoveCalc(p_Row - 1, p_Col + 1, p_Color);
			RemoveCalc(p_Row + 1, p_Col, p_Color);
			RemoveCalc(p_Row + 1, p_Col + 1, p_Color);
		}

		RemoveCalc(p_Row, p_Col - 1, p_Color);
		RemoveCalc(p_Row, p_Col + 1, p_Color);
		result = true;
		return result;
	}

	/**
	 * Marks every ball still connected to row 0 and collects the rest as floating balls to drop.
	 * When whileRowDown is true, each one records the position of the ball above it, so the fall
	 * can start from there.
	 */
	public void RemoveAdditional(boolean whileRowDown)
			throws InterruptedException {

		for (int nRow = 0; nRow < Y; nRow++) {
			for (int nCol = 0; nCol < X - 1; nCol++) {
				bubbles[nRow][nCol].IfChecked = false;
			}
		}

		// The loop variable walks columns of row 0, even though it is named nRow.
		for (int nRow = 0; nRow < X - 1; nRow++) {
			RemoveAdditionalCalc(0, nRow);
		}
		// The IfChecked flags must be reset and refilled before this scan, because a stale flag
		// would keep a floating ball from being collected.
		if (AddintionalBallsToRemove == null)
			AddintionalBallsToRemove = new ArrayList<Ball>();
		else
			AddintionalBallsToRemove.clear();
		// Row 0 is skipped because every coloured ball in it was seeded as connected above.
		for (int nRow = 1; nRow < Y; nRow++) {
			for (int nCol = 0; nCol < X - 1; nCol++) {
				if (bubbles[nRow][nCol].Color > 0
						&& bubbles[nRow][nCol].IfChecked == false) {
					if (whileRowDown) {
						bubbles[nRow][nCol].upperX = bubbles[nRow - 1][nCol]
								.getX();
						bubbles[nRow][nCol].upperY = bubbles[nRow - 1][nCol]
								.getY();
					} else {
						bubbles[nRow][nCol].upperX = 0.0f;
						bubbles[nRow][nCol].upperY = 0.0f;
					}

					AddintionalBallsToRemove.add(bubbles[nRow][nCol]);
				}

			}
		}
	}

	/**
	 * Recursive connectivity marker using the same hex neighbour rule as RemoveCalc. IfChecked
	 * both records the result and stops the recursion from revisiting a cell.
	 */
	public boolean RemoveAdditionalCalc(int p_Row, int p_Col) {

		boolean result = true;
		if (p_Row < 0 || p_Col < 0 || p_Col >= X - 1)
			result = false;
		else if (bubbles[p_Row][p_Col].Color == 0)
			result = false;
		else if (bubbles[p_Row][p_Col].IfChecked == true)
			result = false;
		else {
			bubbles[p_Row][p_Col].IfChecked = true;

			if (p_Row % 2 == 0) {

				RemoveAdditionalCalc(p_Row - 1, p_Col);
				RemoveAdditionalCalc(p_Row - 1, p_Col - 1);
				RemoveAdditionalCalc(p_Row + 1, p_Col);
				RemoveAdditionalCalc(p_Row + 1, p_Col - 1);
			} else {

				RemoveAdditionalCalc(p_Row - 1, p_Col);
				RemoveAdditionalCalc(p_Row - 1, p_Col + 1);
				RemoveAdditionalCalc(p_Row + 1, p_Col);
				RemoveAdditionalCalc(p_Row + 1, p_Col + 1);
			}
			RemoveAdditionalCalc(p_Row, p_Col - 1);
			RemoveAdditionalCalc(p_Row, p_Col + 1);
		}

		return result;

	}

	/**
	 * Drops the collected floating balls using a pool of sprites in m_arrBallsToFall, reused by
	 * position and grown when there are more balls than sprites. Each dropped ball adds 100
	 * points.
	 */
	public void RemoveAdditionalAnim() {
		final int length = AddintionalBallsToRemove.size();

		if (length > 0) {
			if (IfSound == true)
				comboSound.play();
			v.vibrate(20);
			comboText.setText("Combo x " + length);
			comboText.setPosition((ScreenWidth - FontUtils.measureText(mFont8,
					"Combo x " + length)) / 2, (ScreenHeight - mFont8
					.getLineHeight()) / 2);
			comboText.setVisible(true);
			comboText.setBlendFunction(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			comboText.registerEntityModifier(new ScaleModifier(2, 0.1f, 1.5f));
			comboText.registerEntityModifier(new AlphaModifier(1.6f, 1.0f,
					0.0f, new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier,
								IEntity pItem) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier,
								IEntity pItem) {
							comboText.setVisible(false);
						}

					}, EaseExponentialIn.getInstance()));
		}
		for (int index = 0; index < length; index++) {

			// Colour 0 means an empty cell, so it has no counter to decrement.
			if (AddintionalBallsToRemove.get(index).Color > 0)
				Colors[AddintionalBallsToRemove.get(index).Color - 1]--;

			Score += 10 * 10;
			if (index < m_arrBallsToFall.size()) {
				m_arrBallsToFall.get(index).setPosition(
						AddintionalBallsToRemove.get(index).getX(),
						AddintionalBallsToRemove.get(index).getY());
				m_arrBallsToFall.get(index).setCurrentTileIndex(
						ResolveStartAnimation(AddintionalBallsToRemove.get(
								index).Color));
				// upperX is only above 0 when RemoveAdditional ran with whileRowDown. In that case
				// the ball first slides in from its upper neighbour for 0.1 s, then falls for 0.9
				// s.
				if (AddintionalBallsToRemove.get(index).upperX > 0) {
					m_arrBallsToFall
							.get(index)
							.registerEntityModifier(
									new SequenceEntityModifier(
											new MoveModifier(
													0.1f,
													AddintionalBallsToRemove
															.get(index).upperX,
													AddintionalBallsToRemove
															.get(index)
															.getX(),
													AddintionalBallsToRemove
															.get(index).upperY,
													AddintionalBallsToRemove
															.get(index)
															.getY()),

											new MoveModifier(
													0.9f,
													AddintionalBallsToRemove
															.get(index)
															.getX(),
													AddintionalBallsToRemove
															.get(index)
															.getX(),
													AddintionalBallsToRemove
															.get(index)
															.getY(),
													ScreenHeight,
													new IEntityModifier.IEntityModifierListener() {
														// nIndex is taken from mIndex, not from the loop
														// index, when this listener is created.
														public int nIndex = mIndex;

														@Override
														public void onModifierStarted(
																final IModifier<IEntity> pModifier,
																final IEntity pItem) {
														}

														@Override
														public void onModifierFinished(
																final IModifier<IEntity> pModifier,
																final IEntity pItem) {
															if (nIndex == AddintionalBallsToRemove
																	.size() - 1) {
																for (int index = 0; index < nIndex; index++) {
																	m_arrBallsToFall
																			.get(index)
																			.setCurrentTileIndex(
																					ResolveStartAnimation(0));
																}
															}
														}
													})));
				} else
					m_arrBallsToFall
							.get(index)
							.registerEntityModifier(
									new MoveModifier(
											0.9f,
											AddintionalBallsToRemove.get(index)
													.getX(),
											AddintionalBallsToRemove.get(index)
													.getX(),
											AddintionalBallsToRemove.get(index)
													.getY(), ScreenHeight));
			} else {
				AnimatedSprite ballToFall = new AnimatedSprite(
						AddintionalBallsToRemove.get(index).getX(),
						AddintionalBallsToRemove.get(index).getY(),
						AddintionalBallsToRemove.get(index).getWidth(),
						AddintionalBallsToRemove.get(index).getHeight(),
						mBubbleTextureRegion.deepCopy(),
						getVertexBufferObjectManager());
				ballToFall.setCurrentTileIndex(ResolveStartAnimation(AddintionalBallsToRemove
						.get(index).Color));
				m_arrBallsToFall.add(ballToFall);
				MainScene.attachChild(ballToFall);
				ballToFall.registerEntityModifier(new MoveModifier(0.9f,
						AddintionalBallsToRemove.get(index).getX(),
						AddintionalBallsToRemove.get(index).getX(),
						AddintionalBallsToRemove.get(index).getY(),
						ScreenHeight));
			}

			// The grid cell is cleared after its sprite has been handed over to the falling copy,
			// so the board no longer counts it.
			AddintionalBallsToRemove.get(index).Color = 0;
			AddintionalBallsToRemove.get(index).ColorCopy = 0;
			AddintionalBallsToRemove.get(index).ballColor
					.setCurrentTileIndex(ResolveStartAnimation(0));
			AddintionalBallsToRemove.get(index).setIgnoreUpdate(true);
		}

	}

	/**
	 * Returns true when row p_nCurrentRow holds no colour in any used column. A row of 0 or less
	 * always counts as not low.
	 */
	public boolean CheckIfLowInitRows(int p_nCurrentRow) {
		boolean bIfLow = true;
		for (int nCurrentBall = 0; nCurrentBall < X - 1; nCurrentBall++) {
			if (p_nCurrentRow <= 0) {
				bIfLow = false;
				break;
			}

			if (bubbles[p_nCurrentRow][nCurrentBall].Color != 0) {
				{
					bIfLow = false;
					break;
				}
			}
		}
		return bIfLow;
	}

	public boolean CheckIfLowInitRows() {
		boolean bIfLow = true;
		for (int nCurrentBall = 0; nCurrentBall < X - 1; nCurrentBall++) {
			if (bubbles[0][nCurrentBall].Color != 0) {
				{
					bIfLow = false;
					break;
				}
			}
		}
		return bIfLow;
	}

	/**
	 * Cycles MaxLevel through 1, 5, 3 and back to 1; any other value is left unchanged. Lives are
	 * then reset to that value.
	 */
	public void SetLevel() {
		if (this.MaxLevel == 1) {
			this.MaxLevel = 5;
		} else if (this.MaxLevel == 5) {
			this.MaxLevel = 3;
		} else if (this.MaxLevel == 3) {
			this.MaxLevel = 1;
		}
		this.CurrentLevel = MaxLevel;
		DrawLifes();

	}

	/**
	 * Lifes needs at least five entries. A CurrentLevel above five would index past them in the
	 * first loop.
	 */
	public void DrawLifes() {

		for (int nFullLifes = 0; nFullLifes < this.CurrentLevel; nFullLifes++)
			Lifes[nFullLifes].setCurrentTileIndex(0);
		int nEmptyLifes = this.CurrentLevel < 0 ? 0 : this.CurrentLevel;
		for (; nEmptyLifes < 5; nEmptyLifes++)
			Lifes[nEmptyLifes].setCurrentTileIndex(1);

	}

	public void DrawScore() {
		ScoresText.setText(String.valueOf(Score));
	}

	public void SetNextCurrentBall() {

		MyBall.Color = MyNextBall.Color;

		MyBall.ballColor.setCurrentTileIndex(ResolveStartAnimation(0));
		MyBall.ballAnimColor.setCurrentTileIndex(ResolveStartAnimation(0));

		MyNextBall.ballAnimColor.setCurrentTileIndex(ResolveStartAnimation(
				MyNextBall.Color));

		// IfBubblesChange stays true until the 0.7 s move of the next ball into the current slot
		// finishes.
		IfBubblesChange = true;

		// The 0.15 × Width offset together with the scale to 1.42 lands the small next-ball image
		// over the current ball's slot.
		MyNextBall.ballAnimColor.registerEntityModifier(new MoveModifier(
				0.7f, MyNextBall.getX(),
				MyBall.getX() + Width * 0.15f, MyNextBall.getY(),
				MyBall.getY() + Width * 0.15f,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							final IModifier<IEntity> pModifier,
							final IEntity pItem) {
						MyNextBall.ballAnimColor
								.registerEntityModifier(new ScaleModifier(
										0.7f, 1.0f, 1.42f));

					}

					@Override
					public void onModifierFinished(
							final IModifier<IEntity> pModifier,
							final IEntity pItem) {
						MyBall.ballColor
								.setCurrentTileIndex(ResolveStartAnimation(MyBall.Color));
						IfBubblesChange = false;
						
					}
				}, EaseExponentialOut.getInstance()));

		// The new next colour is picked after the move is registered, which changes
		// MyNextBall.Color only. The animating ballAnimColor tile is already set.
		int CurrentColor = NewColor();

		MyNextBall.Color = CurrentColor;
		MyNextBall.ballColor
				.setCurrentTileIndex(ResolveStartAnimation(CurrentColor));
		MyNextBall.ballColor.registerEntityModifier(new ScaleModifier(0.8f,
				0.1f, 1.0f, EaseExponentialOut.getInstance()));

	}

}
