// Stand-in for AndEngine GLES1's PointParticleEmitter: holds its point.
package org.anddev.andengine.entity.particle.emitter;

public class PointParticleEmitter {
	private final float mCenterX;
	private final float mCenterY;

	public PointParticleEmitter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}
}
