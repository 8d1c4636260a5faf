// Stand-in for AndEngine GLES1's AlphaModifier: holds its values.
package org.anddev.andengine.entity.particle.modifier;

/**
 * Only stores its values; no particle's alpha changes.
 */
public class AlphaModifier implements IParticleModifier {
	private final float mFromAlpha;
	private final float mToAlpha;
	private final float mFromTime;
	private final float mToTime;

	public AlphaModifier(final float pFromAlpha, final float pToAlpha, final float pFromTime, final float pToTime) {
		this.mFromAlpha = pFromAlpha;
		this.mToAlpha = pToAlpha;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}
}
