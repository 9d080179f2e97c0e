/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.engine.options.resolutionpolicy;

public class FixedResolutionPolicy {
	public FixedResolutionPolicy(int pWidth, int pHeight) {
	}
}
