/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.opengl.font;

public final class FontUtils {
	private FontUtils() {
	}

	public static float measureText(Font pFont, String pText) {
		return pFont.getPaint().measureText(pText);
	}
}
