/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class AlphaModifier extends TimedModifier {
	private final float mFrom;
	private final float mTo;

	public AlphaModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener, IEaseFunction pEase) {
		super(pDuration, pListener, pEase);
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override
	void apply(Entity pEntity, float pProgress) {
		pEntity.setAlpha(mFrom + (mTo - mFrom) * pProgress);
	}
}
