/*
 * Pairs a game piece's logical coordinates X and Y with two animated sprites, each built from its
 * own deep copy of one tiled region. The second sprite starts on the tile that
 * GallaTiaActivity.ResolveStartAnimation(0) returns. setSoftPosition changes only the logical
 * coordinates, while setPosition also shifts the first sprite.
 */
package gallatia.paidx;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Ball {
	public float X;
	public float Y;
	public AnimatedSprite ballColor;
	public AnimatedSprite ballAnimColor;
	public int Color;
	public int ColorCopy;
	public boolean IfChecked;
	public float upperX;
	public float upperY;

	public Ball(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion, int pColor, final VertexBufferObjectManager pVertexBufferObjectManager, final SpriteGroup spriteGroup, final SpriteGroup spriteAnimGroup) {
		super();
		Color = pColor;
		X = pX;
		Y = pY;
		ColorCopy = 0;
		// The deep copies keep the two sprites' tile indices independent of each other and of the
		// shared region.
		ballColor = new AnimatedSprite(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion.deepCopy(), pVertexBufferObjectManager);
		ballAnimColor = new AnimatedSprite(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion.deepCopy(), pVertexBufferObjectManager);
		ballAnimColor.setCurrentTileIndex(GallaTiaActivity.ResolveStartAnimation(0));
		// Only spriteGroup decides whether the sprites are attached, so a non-null spriteGroup
		// needs a non-null spriteAnimGroup too.
		if (spriteGroup!=null){
			spriteGroup.attachChild(ballColor);
			spriteAnimGroup.attachChild(ballAnimColor);
		}
	}

	public float getX() {
		return X;
	}

	public float getY() {
		return Y;
	}
	public float getWidth() {
		return ballColor.getWidth();
	}

	public float getHeight() {
		return ballColor.getHeight();
	}

	public void setPosition(float fX, float fY) {
		X = fX;
		Y = fY;
		// Adds X and Y to the sprite's current place rather than placing it there: a sprite at
		// (10,20) given (5,5) ends at (15,25).
		ballColor.setPosition(ballColor.getX()+X, ballColor.getY()+Y);
	}
	public void setSoftPosition(float fX, float fY) {
		X = fX;
		Y = fY;
	}
	public void setIgnoreUpdate(boolean b) {
		ballColor.setIgnoreUpdate(b);
		ballAnimColor.setIgnoreUpdate(b);
	}
	public void setVisible (boolean isVisible){
		// Only the first sprite is hidden or shown; the animation sprite keeps its visibility.
		ballColor.setVisible(isVisible);
	}
}
