// Stand-in for AndEngine GLES1's bitmap texture source interface.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

public interface IBitmapTextureAtlasSource {
	public int getWidth();

	public int getHeight();

	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig);
}
