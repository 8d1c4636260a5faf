// Stand-in for AndEngine GLES1's BitmapTextureAtlas: keeps its placed sources (each must lie
// inside the atlas) and makes each source's bitmap once when loaded; nothing reaches a GPU.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureAtlas {
	private final int mWidth;
	private final int mHeight;
	private final TextureOptions mTextureOptions;
	private final ArrayList<IBitmapTextureAtlasSource> mSources = new ArrayList<IBitmapTextureAtlasSource>();
	private int mLoadedSources;

	/**
	 * Any size is accepted here; AndEngine's GLES1 atlas throws unless the width and height are
	 * powers of two.
	 */
	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTextureOptions = pTextureOptions;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource, final int pTexturePositionX,
			final int pTexturePositionY) {
		if (pTexturePositionX < 0 || pTexturePositionY < 0
				|| pTexturePositionX + pSource.getWidth() > this.mWidth
				|| pTexturePositionY + pSource.getHeight() > this.mHeight) {
			throw new IllegalArgumentException("Source " + pSource.getWidth() + "x" + pSource.getHeight() + " at "
					+ pTexturePositionX + "," + pTexturePositionY + " exceeds the " + this.mWidth + "x" + this.mHeight + " atlas");
		}
		this.mSources.add(pSource);
	}

	public boolean load() {
		// This is true only when sources were added since the last load; AndEngine's
		// TextureManager.loadTexture returns true when the atlas was not already managed.
		final boolean loadedAny = this.mLoadedSources < this.mSources.size();
		for (; this.mLoadedSources < this.mSources.size(); this.mLoadedSources++) {
			final Bitmap bitmap = this.mSources.get(this.mLoadedSources).onLoadBitmap(Bitmap.Config.ARGB_8888);
			if (bitmap == null) {
				throw new IllegalArgumentException("Source made no bitmap: " + this.mSources.get(this.mLoadedSources));
			}
			bitmap.recycle();
		}
		return loadedAny;
	}
}
