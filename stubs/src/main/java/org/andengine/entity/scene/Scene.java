/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

/**
 * The root entity the engine shows. A touch goes to the registered touch areas under it, newest
 * first, until one returns true, and then to the scene touch listener.
 */
public class Scene extends Entity {
	private final ArrayList<Sprite> mTouchAreas = new ArrayList<>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private SpriteBackground mBackground;
	private boolean mBackgroundEnabled = true;
	private boolean mBindOnDown;
	private boolean mBindOnMove;
	private Sprite mBoundArea;

	public Scene() {
		super(0, 0);
	}

	public void setBackground(SpriteBackground pBackground) {
		mBackground = pBackground;
	}

	public void setBackgroundEnabled(boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
		mOnSceneTouchListener = pListener;
	}

	public void registerTouchArea(Sprite pArea) {
		if (!mTouchAreas.contains(pArea)) {
			mTouchAreas.add(pArea);
		}
	}

	public boolean unregisterTouchArea(Sprite pArea) {
		return mTouchAreas.remove(pArea);
	}

	public List<Sprite> getTouchAreas() {
		return Collections.unmodifiableList(mTouchAreas);
	}

	/** An area that takes a DOWN then also gets the MOVEs and the UP, even outside it. */
	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
		mBindOnDown = pEnabled;
	}

	/** An area that takes a MOVE then also gets the following MOVEs and the UP. */
	public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) {
		mBindOnMove = pEnabled;
	}

	/** Coordinates are the render view's, used as scene coordinates. */
	public boolean onSceneTouchEvent(TouchEvent pEvent) {
		int action = pEvent.getAction();
		Sprite bound = mBoundArea;
		if (action != TouchEvent.ACTION_MOVE) {
			mBoundArea = null;
		}
		if (bound != null && action != TouchEvent.ACTION_DOWN && mTouchAreas.contains(bound) && touchArea(bound, pEvent, false)) {
			return true;
		}
		ArrayList<Sprite> areas = new ArrayList<>(mTouchAreas);
		for (int i = areas.size() - 1; i >= 0; i--) {
			Sprite area = areas.get(i);
			if (area != bound && mTouchAreas.contains(area) && touchArea(area, pEvent, true)) {
				if ((action == TouchEvent.ACTION_DOWN && mBindOnDown) || (action == TouchEvent.ACTION_MOVE && mBindOnMove)) {
					mBoundArea = area;
				}
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pEvent);
	}

	/** The area's place is its own position plus its parents' (this scene's included). */
	private static boolean touchArea(Sprite pArea, TouchEvent pEvent, boolean pMustBeInside) {
		float x = 0;
		float y = 0;
		// Only positions are summed, so rotation and scale are ignored, unlike AndEngine, which
		// maps the touch through each entity's full transformation.
		for (Entity entity = pArea; entity != null; entity = entity.getParent()) {
			x += entity.getX();
			y += entity.getY();
		}
		float localX = pEvent.getX() - x;
		float localY = pEvent.getY() - y;
		if (pMustBeInside && (localX < 0 || localY < 0 || localX > pArea.getWidth() || localY > pArea.getHeight())) {
			return false;
		}
		return pArea.onAreaTouched(pEvent, localX, localY);
	}
}
