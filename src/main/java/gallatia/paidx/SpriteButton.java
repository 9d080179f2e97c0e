/*
 * A two-tile button sprite: tile 0 shows it released and tile 1 shows it pressed, and Press can
 * play its sound first. A centred label is attached as a child. The two longer constructors also
 * attach a square icon, static or animated, near the left edge. SetText replaces only the label.
 */
package gallatia.paidx;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteButton extends AnimatedSprite {
	
	public AnimatedSprite animatedPic;
	Sound mPressSound;
	VertexBufferObjectManager mVertexBufferObjectManager;
	Font mFont;
	Text buttonText;
	
	public SpriteButton(float pX, float pY, float pWidth, float pHeight,
			TiledTextureRegion pTextureRegion, Sound pPressSound, Font pFont, String pText,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		// The region is deep-copied so that switching tiles on this button does not change other
		// sprites sharing the region.
		super(pX, pY, pWidth, pHeight, pTextureRegion.deepCopy(),
				pVertexBufferObjectManager);
		mPressSound = pPressSound;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
		// With a null pText no label is made; the font is kept for a later SetText.
		mFont = pFont;
		if (pText != null) {
		buttonText = new Text(0,0,mFont, pText.toUpperCase(), pVertexBufferObjectManager);
		// Centring uses the width times 1.075, so on a 200-wide button a 100-wide label starts at
		// 57.5 rather than 50; the upper-cased string is measured because that is what is shown.
		buttonText.setPosition((this.getWidth()*1.075f - FontUtils.measureText(mFont, pText.toUpperCase()))/2, (this.getHeight() - mFont.getLineHeight())/2);
		this.setCurrentTileIndex(0);
		this.attachChild(buttonText);
		}
	}
	
	public SpriteButton(float pX, float pY, float pWidth, float pHeight,
			TiledTextureRegion pTextureRegion, Sound pPressSound, Font pFont, String pText, TextureRegion pAdditionalTextureRegion, 
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pWidth, pHeight, pTextureRegion, pPressSound, pFont, pText, pVertexBufferObjectManager);
		// The icon is a square half the button's height, vertically centred and inset by 6% of the
		// width: on a 200 by 80 button it sits at (12, 20) and is 40 on a side.
		Sprite pic = new Sprite(pWidth*0.06f, pHeight*1/4, pHeight*1/2, pHeight*1/2, pAdditionalTextureRegion, pVertexBufferObjectManager);
		this.attachChild(pic);
	}
	
public SpriteButton(float pX, float pY, float pWidth, float pHeight,
		TiledTextureRegion pTextureRegion, Sound pPressSound, Font pFont, String pText, TiledTextureRegion pAdditionalTextureRegion, 
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pWidth, pHeight, pTextureRegion, pPressSound, pFont, pText, pVertexBufferObjectManager);
		animatedPic = new AnimatedSprite(pWidth*0.06f, pHeight*1/4, pHeight*1/2, pHeight*1/2, pAdditionalTextureRegion, pVertexBufferObjectManager);
		this.attachChild(animatedPic);
	}
	
public void SetText (String p_Text){
	// Removes only the old label; an icon added by the other constructors stays.
	this.detachChild(buttonText);
	buttonText = new Text(0,0,mFont, p_Text, mVertexBufferObjectManager);
	// Unlike the constructor, this centres on the plain width and does not upper-case the text.
	buttonText.setPosition((this.getWidth() - FontUtils.measureText(mFont, p_Text))/2, (this.getHeight() - mFont.getLineHeight())/2);
	this.attachChild(buttonText);
}

	public void Press(boolean IfSound) {
		// A true IfSound needs a non-null press sound.
		if (IfSound) {mPressSound.play();}
		this.setCurrentTileIndex(1);
		}
	
	public void UnPress (){
		this.setCurrentTileIndex(0);
	}
	
	

	
	
}
