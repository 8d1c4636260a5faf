// Stand-in for AndEngine GLES1's ColorBackground: holds its colour.
package org.anddev.andengine.entity.scene.background;

public class ColorBackground implements IBackground {
	private final float mRed, mGreen, mBlue;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}
}
