/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite showing one tile of its tiled region. animate() steps through tiles first..last, each
 * for its duration in ms, 1 + loopCount times (a negative loopCount loops forever); the last tile
 * stays shown when it ends.
 */
public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private int mTileIndex;
	private long[] mDurations;
	private int mFirstTile;
	private int mFrame;
	private int mLoopCount;
	private int mLoopsDone;
	private float mFrameTime;
	private boolean mRunning;
	private boolean mStarted;
	private IAnimationListener mListener;

	public AnimatedSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex() {
		return mTileIndex;
	}

	public void setCurrentTileIndex(int pTileIndex) {
		if (pTileIndex < 0 || pTileIndex >= mTileCount) {
			throw new IndexOutOfBoundsException("Tile " + pTileIndex + " of " + mTileCount);
		}
		mTileIndex = pTileIndex;
	}

	/** Every tile of the region, each for pFrameDuration ms. */
	public void animate(long pFrameDuration, int pLoopCount) {
		long[] durations = new long[mTileCount];
		Arrays.fill(durations, pFrameDuration);
		animate(durations, 0, mTileCount - 1, pLoopCount, null);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, int pLoopCount) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoopCount, null);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, int pLoopCount, IAnimationListener pListener) {
		if (pFrameDurations.length != pLastTileIndex - pFirstTileIndex + 1) {
			throw new IllegalArgumentException("One duration per tile is needed");
		}
		setCurrentTileIndex(pFirstTileIndex);
		mDurations = pFrameDurations.clone();
		mFirstTile = pFirstTileIndex;
		mFrame = 0;
		mLoopCount = pLoopCount;
		mLoopsDone = 0;
		mFrameTime = 0;
		mListener = pListener;
		mStarted = false;
		mRunning = true;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Never calls super.onManagedUpdate, unlike AndEngine's AnimatedSprite, which does so
		// before stepping its animation.
		if (!mRunning) {
			return;
		}
		IAnimationListener listener = mListener;
		if (!mStarted) {
			mStarted = true;
			if (listener != null) {
				listener.onAnimationStarted(this, mLoopCount);
			}
		}
		mFrameTime += pSecondsElapsed * 1000;
		while (mRunning && listener == mListener && mFrameTime >= mDurations[mFrame]) {
			mFrameTime -= mDurations[mFrame];
			mFrame++;
			if (mFrame == mDurations.length) {
				mFrame = 0;
				mLoopsDone++;
				boolean finished = mLoopCount >= 0 && mLoopsDone > mLoopCount;
				if (listener != null) {
					listener.onAnimationLoopFinished(this, finished ? 0 : mLoopCount - mLoopsDone + 1, mLoopCount);
				}
				if (finished) {
					mRunning = false;
					if (listener != null) {
						listener.onAnimationFinished(this);
					}
					return;
				}
			}
			int oldTile = mTileIndex;
			setCurrentTileIndex(mFirstTile + mFrame);
			if (listener != null) {
				listener.onAnimationFrameChanged(this, oldTile, mTileIndex);
			}
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
