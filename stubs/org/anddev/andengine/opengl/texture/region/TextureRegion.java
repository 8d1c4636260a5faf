// Stand-in for AndEngine GLES1's TextureRegion: a rectangle of an atlas.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion {
	protected final BitmapTextureAtlas mTexture;
	protected int mTexturePositionX;
	protected int mTexturePositionY;
	protected final int mWidth;
	protected final int mHeight;

	public TextureRegion(final BitmapTextureAtlas pTexture, final int pTexturePositionX, final int pTexturePositionY,
			final int pWidth, final int pHeight) {
		this.mTexture = pTexture;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public void setTexturePosition(final int pTexturePositionX, final int pTexturePositionY) {
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
	}
}
