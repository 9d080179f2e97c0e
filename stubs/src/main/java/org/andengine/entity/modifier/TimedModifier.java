/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * A modifier that runs for a fixed duration: onModifierStarted on its first tick, eased values on
 * each tick, the final values at the end, then onModifierFinished.
 */
abstract class TimedModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mListener;
	private final IEaseFunction mEase;
	private float mElapsed;
	private boolean mStarted;
	private boolean mFinished;

	TimedModifier(float pDuration, IEntityModifierListener pListener, IEaseFunction pEase) {
		mDuration = pDuration;
		mListener = pListener;
		mEase = pEase;
	}

	/** Sets the entity's values for the (eased) progress 0..1. */
	abstract void apply(Entity pEntity, float pProgress);

	void onStarted(Entity pEntity) {
	}

	void onFinished(Entity pEntity) {
	}

	@Override
	public boolean onUpdate(float pSecondsElapsed, Entity pEntity) {
		if (mFinished) {
			return true;
		}
		if (!mStarted) {
			mStarted = true;
			onStarted(pEntity);
			if (mListener != null) {
				mListener.onModifierStarted(this, pEntity);
			}
		}
		mElapsed = Math.min(mDuration, mElapsed + pSecondsElapsed);
		if (mElapsed < mDuration) {
			float progress = mElapsed / mDuration;
			apply(pEntity, mEase == null ? progress : mEase.ease(progress));
			return false;
		}
		mFinished = true;
		apply(pEntity, 1);
		onFinished(pEntity);
		if (mListener != null) {
			mListener.onModifierFinished(this, pEntity);
		}
		return true;
	}

	@Override
	public void reset() {
		mElapsed = 0;
		mStarted = false;
		mFinished = false;
	}
}
