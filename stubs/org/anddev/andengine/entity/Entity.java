// Stand-in for AndEngine GLES1's Entity, without drawing: keeps position, colour, rotation,
// children and entity modifiers, and updates the modifiers and then the children.
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	protected float mX;
	protected float mY;
	protected float mRed = 1, mGreen = 1, mBlue = 1;
	protected float mRotation;
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	@Override
	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public void setParent(final IEntity pParent) {
		this.mParent = pParent;
	}

	public void attachChild(final IEntity pEntity) {
		pEntity.setParent(this);
		this.mChildren.add(pEntity);
	}

	public boolean detachChild(final IEntity pEntity) {
		if (this.mChildren.remove(pEntity)) {
			pEntity.setParent(null);
			return true;
		}
		return false;
	}

	@Override
	public boolean detachSelf() {
		return this.mParent instanceof Entity && ((Entity) this.mParent).detachChild(this);
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public IEntity getChild(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier entityModifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			entityModifier.onUpdate(pSecondsElapsed, this);
		}
		for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Empty here, while AndEngine's Entity.reset restores the start position, rotation, scale and
	 * colour and resets the entity's modifiers and children; in this stub a reset entity keeps its
	 * current state.
	 */
	@Override
	public void reset() {
	}
}
