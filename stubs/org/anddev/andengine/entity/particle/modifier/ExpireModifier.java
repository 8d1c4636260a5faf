// Stand-in for AndEngine GLES1's ExpireModifier: holds its values.
package org.anddev.andengine.entity.particle.modifier;

public class ExpireModifier implements IParticleModifier {
	private final float mMinLifeTime;
	private final float mMaxLifeTime;

	public ExpireModifier(final float pMinLifeTime, final float pMaxLifeTime) {
		this.mMinLifeTime = pMinLifeTime;
		this.mMaxLifeTime = pMaxLifeTime;
	}
}
