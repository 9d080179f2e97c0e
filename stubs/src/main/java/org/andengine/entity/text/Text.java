/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** One line of text: as wide as the font measures it, as high as the font's line height. */
public class Text extends Entity {
	private final Font mFont;
	private String mText;

	public Text(float pX, float pY, Font pFont, String pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(float pX, float pY, Font pFont, String pText, int pMaxCharacters, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mFont = pFont;
		mText = pText;
	}

	public String getText() {
		return mText;
	}

	/**
	 * Any length is kept. AndEngine throws OutOfCharactersException past the maximum.
	 */
	public void setText(String pText) {
		mText = pText;
	}

	public float getWidth() {
		return FontUtils.measureText(mFont, mText);
	}

	public float getHeight() {
		return mFont.getLineHeight();
	}

	/** Nothing is drawn, so there is nothing to blend. */
	public void setBlendFunction(int pSourceFactor, int pDestinationFactor) {
	}
}
