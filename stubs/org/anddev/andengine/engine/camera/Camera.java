// Stand-in for AndEngine GLES1's Camera: holds the visible area; nothing is rendered.
package org.anddev.andengine.engine.camera;

public class Camera {
	private final float mMinX, mMinY, mWidth, mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mMinX = pX;
		this.mMinY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}
}
