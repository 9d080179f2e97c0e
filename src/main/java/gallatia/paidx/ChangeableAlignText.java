/*
 * A text entity that can keep its right edge at the constructor's x by shifting left by the
 * measured width of each new string; other alignments keep the plain behaviour of Text.
 */
package gallatia.paidx;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class ChangeableAlignText extends Text {

	private HorizontalAlign mAlign = null;
	private float mOldOffset = 0;
	private float mBaseX = 0;
	private float mBaseY = 0;
	private Font mFont;
	public ChangeableAlignText(float pX, float pY, Font pFont, String pText,
			HorizontalAlign pHorizontalAlign, int pMaxCharacters,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pMaxCharacters, pVertexBufferObjectManager);
		mBaseX = pX;
		mBaseY = pY;
		mAlign = pHorizontalAlign;
		mFont = pFont;
		if (mAlign == HorizontalAlign.RIGHT) {
			moveRightAlignOffset(pText);
		}
	}

	public void moveRightAlignOffset(String pAlignedText) {
		float offset = FontUtils.measureText(mFont, pAlignedText);
		// Skips repositioning when the width is unchanged; with base x 300 and a string 80 wide,
		// the text starts at 220.
		if (offset != mOldOffset) {
			setPosition(mBaseX - offset, mBaseY);
			mOldOffset = offset;
		}
	}
	
	public void setText(String text) {
		if (mAlign == HorizontalAlign.RIGHT) {
			moveRightAlignOffset(text);
		}
		super.setText(text);
	}
}
