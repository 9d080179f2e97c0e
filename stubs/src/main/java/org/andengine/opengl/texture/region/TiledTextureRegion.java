/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.opengl.texture.region;

/** A region cut into columns x rows tiles, numbered row by row. */
public class TiledTextureRegion extends TextureRegion {
	private final int mColumns;
	private final int mRows;

	public TiledTextureRegion(int pX, int pY, int pWidth, int pHeight, int pColumns, int pRows) {
		super(pX, pY, pWidth, pHeight);
		mColumns = pColumns;
		mRows = pRows;
	}

	public int getTileCount() {
		return mColumns * mRows;
	}

	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(mX, mY, mWidth, mHeight, mColumns, mRows);
	}
}
