/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.opengl.font;

public class FontManager {
	/** Nothing is drawn, so there are no glyphs to upload. */
	public void loadFonts(Font... pFonts) {
	}
}
