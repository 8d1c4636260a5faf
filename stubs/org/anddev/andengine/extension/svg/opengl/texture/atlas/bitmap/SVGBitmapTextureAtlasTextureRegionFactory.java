// Stand-in for AndEngine GLES1's SVG extension region factory. It opens the SVG asset (under the
// asset base path; a missing one throws) and sizes the region as asked; it has no SVG renderer,
// so the bitmap it makes is blank.
package org.anddev.andengine.extension.svg.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class SVGBitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	/**
	 * Any path is accepted here; AndEngine's factory throws unless the path ends with '/' or has
	 * length zero.
	 */
	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas,
			final Context pContext, final String pAssetPath, final int pWidth, final int pHeight) {
		final TextureRegion textureRegion = new TextureRegion(pBuildableBitmapTextureAtlas, 0, 0, pWidth, pHeight);
		pBuildableBitmapTextureAtlas.addTextureAtlasSource(openSource(pContext, pAssetPath, pWidth, pHeight), textureRegion);
		return textureRegion;
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas,
			final Context pContext, final String pAssetPath, final int pWidth, final int pHeight,
			final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		pBitmapTextureAtlas.addTextureAtlasSource(openSource(pContext, pAssetPath, pWidth, pHeight), pTexturePositionX,
				pTexturePositionY);
		return new TiledTextureRegion(pBitmapTextureAtlas, pTexturePositionX, pTexturePositionY, pWidth, pHeight,
				pTileColumns, pTileRows);
	}

	private static IBitmapTextureAtlasSource openSource(final Context pContext, final String pAssetPath,
			final int pWidth, final int pHeight) {
		try {
			pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading SVG asset: " + sAssetBasePath + pAssetPath, e);
		}
		return new IBitmapTextureAtlasSource() {
			@Override
			public int getWidth() {
				return pWidth;
			}

			@Override
			public int getHeight() {
				return pHeight;
			}

			@Override
			public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
				return Bitmap.createBitmap(pWidth, pHeight, pBitmapConfig);
			}
		};
	}
}
