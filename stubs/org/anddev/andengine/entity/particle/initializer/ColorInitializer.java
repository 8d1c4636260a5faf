// Stand-in for AndEngine GLES1's ColorInitializer: holds its values.
package org.anddev.andengine.entity.particle.initializer;

public class ColorInitializer implements IParticleInitializer {
	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public ColorInitializer(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}
}
