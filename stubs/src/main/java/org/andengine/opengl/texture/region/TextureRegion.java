/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.opengl.texture.region;

/** A rectangle of an atlas. */
public class TextureRegion {
	final int mX;
	final int mY;
	final int mWidth;
	final int mHeight;

	public TextureRegion(int pX, int pY, int pWidth, int pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}
}
