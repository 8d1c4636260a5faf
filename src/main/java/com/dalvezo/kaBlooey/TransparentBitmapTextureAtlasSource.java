package com.dalvezo.kaBlooey;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * A texture source of the given size whose bitmap is fully transparent. Placed first in an atlas,
 * it keeps the regions no other source covers clear.
 */
public class TransparentBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final int width;
	private final int height;

	public TransparentBitmapTextureAtlasSource(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Bitmap onLoadBitmap(Bitmap.Config config) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		bitmap.eraseColor(Color.TRANSPARENT);
		return bitmap;
	}
}
