/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.util.modifier.ease;

/** Maps linear progress 0..1 to eased progress. */
public interface IEaseFunction {
	/**
	 * Takes progress 0..1. AndEngine's IEaseFunction instead has getPercentage(secondsElapsed,
	 * duration).
	 */
	float ease(float pProgress);
}
