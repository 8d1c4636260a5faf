// Stand-in for AndEngine GLES1's AssetBitmapTextureAtlasSource: an image asset, sized on opening;
// a missing asset throws.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final Context mContext;
	private final String mAssetPath;
	private final int mWidth;
	private final int mHeight;

	public AssetBitmapTextureAtlasSource(final Context pContext, final String pAssetPath) {
		this.mContext = pContext;
		this.mAssetPath = pAssetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		this.decode(options);
		this.mWidth = options.outWidth;
		this.mHeight = options.outHeight;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = pBitmapConfig;
		return this.decode(options);
	}

	private Bitmap decode(final BitmapFactory.Options pOptions) {
		try (InputStream in = this.mContext.getAssets().open(this.mAssetPath)) {
			return BitmapFactory.decodeStream(in, null, pOptions);
		} catch (final IOException e) {
			// This stub throws; AndEngine's source logs the failure instead, so its size stays
			// zero and onLoadBitmap gives null.
			throw new IllegalArgumentException("Failed loading asset: " + this.mAssetPath, e);
		}
	}
}
