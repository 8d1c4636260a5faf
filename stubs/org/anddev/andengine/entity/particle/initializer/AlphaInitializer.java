// Stand-in for AndEngine GLES1's AlphaInitializer: holds its values.
package org.anddev.andengine.entity.particle.initializer;

public class AlphaInitializer implements IParticleInitializer {
	private final float mAlpha;

	public AlphaInitializer(final float pAlpha) {
		this.mAlpha = pAlpha;
	}
}
