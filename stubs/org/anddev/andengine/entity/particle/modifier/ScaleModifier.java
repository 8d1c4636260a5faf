// Stand-in for AndEngine GLES1's ScaleModifier: holds its values.
package org.anddev.andengine.entity.particle.modifier;

/**
 * Only stores its values; no particle is scaled.
 */
public class ScaleModifier implements IParticleModifier {
	private final float mFromScale;
	private final float mToScale;
	private final float mFromTime;
	private final float mToTime;

	public ScaleModifier(final float pFromScale, final float pToScale, final float pFromTime, final float pToTime) {
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}
}
