/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine;

public final class AndEngine {
	private AndEngine() {
	}

	/** Nothing needs GL here, so every device is supported. */
	public static boolean isDeviceSupported() {
		return true;
	}
}
