// Stand-in for AndEngine GLES1's AnimatedSprite: sized to one tile by default; animate steps the
// current tile every given number of milliseconds.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	private long mFrameDurationMilliseconds;
	private float mSecondsInFrame;
	private int mCurrentTileIndex;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	public AnimatedSprite animate(final long pFrameDurationEach) {
		this.mFrameDurationMilliseconds = pFrameDurationEach;
		this.mSecondsInFrame = 0;
		return this;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mFrameDurationMilliseconds > 0) {
			final float frameSeconds = this.mFrameDurationMilliseconds / 1000f;
			this.mSecondsInFrame += pSecondsElapsed;
			while (this.mSecondsInFrame >= frameSeconds) {
				this.mSecondsInFrame -= frameSeconds;
				// The advanced index stays on this sprite only; AndEngine's AnimatedSprite sets
				// the current tile on its TiledTextureRegion, and this stub's region has no such
				// field.
				this.mCurrentTileIndex = (this.mCurrentTileIndex + 1)
						% ((TiledTextureRegion) this.mTextureRegion).getTileCount();
			}
		}
		super.onUpdate(pSecondsElapsed);
	}
}
