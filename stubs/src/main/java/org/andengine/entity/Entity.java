/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.entity.modifier.IEntityModifier;

/**
 * A node of the scene tree: position relative to its parent, visibility, rotation, scale and alpha,
 * children and entity modifiers. Nothing is drawn.
 */
public class Entity implements IEntity {
	private float mX;
	private float mY;
	private float mRotation;
	private float mScale = 1;
	private float mAlpha = 1;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<>();
	private final ArrayList<IEntityModifier> mModifiers = new ArrayList<>();

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public void setScale(float pScale) {
		mScale = pScale;
	}

	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	/** While true, ticks skip this entity's modifiers and animation and all its children. */
	public void setIgnoreUpdate(boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	public Entity getParent() {
		return mParent;
	}

	public void attachChild(Entity pChild) {
		if (pChild.mParent != null) {
			throw new IllegalStateException("The entity already has a parent");
		}
		pChild.mParent = this;
		mChildren.add(pChild);
	}

	public void detachChild(Entity pChild) {
		if (mChildren.remove(pChild)) {
			pChild.mParent = null;
		}
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}

	public void registerEntityModifier(IEntityModifier pModifier) {
		mModifiers.add(pModifier);
	}

	public boolean unregisterEntityModifier(IEntityModifier pModifier) {
		return mModifiers.remove(pModifier);
	}

	/**
	 * One engine tick: the entity modifiers, then this entity's own update, then the children.
	 * Works on copies, since callbacks register and unregister things while it runs.
	 */
	public void onUpdate(float pSecondsElapsed) {
		if (mIgnoreUpdate) {
			return;
		}
		for (IEntityModifier modifier : new ArrayList<>(mModifiers)) {
			if (mModifiers.contains(modifier) && modifier.onUpdate(pSecondsElapsed, this)) {
				mModifiers.remove(modifier);
			}
		}
		onManagedUpdate(pSecondsElapsed);
		for (Entity child : new ArrayList<>(mChildren)) {
			if (child.mParent == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** This entity's own part of a tick; AnimatedSprite steps its animation here. */
	protected void onManagedUpdate(float pSecondsElapsed) {
	}
}
