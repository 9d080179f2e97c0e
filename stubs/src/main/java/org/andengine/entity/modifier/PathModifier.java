/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/**
 * Moves the entity along the path's points at an even speed (each leg takes the share of the
 * duration that its length has of the whole path), telling the path listener when the path and
 * each leg (waypoint index = leg index) start and finish.
 */
public class PathModifier extends TimedModifier {
	private final Path mPath;
	private final IPathModifierListener mPathListener;
	private int mLeg;

	public PathModifier(float pDuration, Path pPath, IPathModifierListener pPathListener) {
		this(pDuration, pPath, null, pPathListener);
	}

	public PathModifier(float pDuration, Path pPath, IEntityModifierListener pListener, IPathModifierListener pPathListener) {
		super(pDuration, pListener, null);
		mPath = pPath;
		mPathListener = pPathListener;
	}

	@Override
	void onStarted(Entity pEntity) {
		mLeg = 0;
		if (mPathListener != null) {
			mPathListener.onPathStarted(this, pEntity);
			if (mPath.mCount > 1) {
				mPathListener.onPathWaypointStarted(this, pEntity, 0);
			}
		}
	}

	@Override
	void apply(Entity pEntity, float pProgress) {
		int last = mPath.mCount - 1;
		// Fewer than two points are accepted here; AndEngine's PathModifier constructor rejects
		// such a path with IllegalArgumentException.
		if (last < 1) {
			if (last == 0) {
				pEntity.setPosition(mPath.mX[0], mPath.mY[0]);
			}
			return;
		}
		float target = pProgress * mPath.getLength();
		float done = 0;
		int leg = 0;
		while (leg < last - 1 && done + mPath.getLegLength(leg) < target) {
			done += mPath.getLegLength(leg);
			leg++;
		}
		advanceTo(leg, pEntity);
		float length = mPath.getLegLength(leg);
		float part = length > 0 ? Math.min(1, (target - done) / length) : 1;
		pEntity.setPosition(mPath.mX[leg] + (mPath.mX[leg + 1] - mPath.mX[leg]) * part,
				mPath.mY[leg] + (mPath.mY[leg + 1] - mPath.mY[leg]) * part);
	}

	@Override
	void onFinished(Entity pEntity) {
		if (mPathListener != null) {
			if (mPath.mCount > 1) {
				advanceTo(mPath.mCount - 2, pEntity);
				mPathListener.onPathWaypointFinished(this, pEntity, mLeg);
			}
			mPathListener.onPathFinished(this, pEntity);
		}
	}

	private void advanceTo(int pLeg, Entity pEntity) {
		while (mLeg < pLeg) {
			if (mPathListener != null) {
				mPathListener.onPathWaypointFinished(this, pEntity, mLeg);
			}
			mLeg++;
			if (mPathListener != null) {
				mPathListener.onPathWaypointStarted(this, pEntity, mLeg);
			}
		}
	}

	/** Up to the given number of points, added in order with to(x, y). */
	public static class Path {
		private final float[] mX;
		private final float[] mY;
		private int mCount;

		public Path(int pCapacity) {
			mX = new float[pCapacity];
			mY = new float[pCapacity];
		}

		public Path to(float pX, float pY) {
			mX[mCount] = pX;
			mY[mCount] = pY;
			mCount++;
			return this;
		}

		float getLegLength(int pLeg) {
			return (float) Math.hypot(mX[pLeg + 1] - mX[pLeg], mY[pLeg + 1] - mY[pLeg]);
		}

		float getLength() {
			float length = 0;
			for (int leg = 0; leg < mCount - 1; leg++) {
				length += getLegLength(leg);
			}
			return length;
		}
	}

	public interface IPathModifierListener {
		void onPathStarted(PathModifier pPathModifier, IEntity pEntity);

		void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
	}
}
