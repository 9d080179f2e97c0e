/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Runs its modifier endlessly: each time it finishes, it starts over. */
public class LoopEntityModifier implements IEntityModifier {
	private final IEntityModifier mModifier;

	public LoopEntityModifier(IEntityModifier pModifier) {
		mModifier = pModifier;
	}

	@Override
	public boolean onUpdate(float pSecondsElapsed, Entity pEntity) {
		if (mModifier.onUpdate(pSecondsElapsed, pEntity)) {
			mModifier.reset();
		}
		return false;
	}

	@Override
	public void reset() {
		mModifier.reset();
	}
}
