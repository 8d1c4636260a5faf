// Stand-in for AndEngine GLES1's Shape: an entity with a size; nothing is drawn.
package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;

public abstract class Shape extends Entity {
	protected float mWidth;
	protected float mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	protected void onInitDraw(final GL10 pGL) {
	}
}
