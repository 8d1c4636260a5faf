// Stand-in for AndEngine GLES1's Font: holds its atlas, typeface, size, antialiasing and colour.
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {
	protected final BitmapTextureAtlas mTexture;
	protected final Typeface mTypeface;
	protected final float mSize;
	protected final boolean mAntiAlias;
	protected final int mColor;

	public Font(final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize,
			final boolean pAntiAlias, final int pColor) {
		this.mTexture = pTexture;
		this.mTypeface = pTypeface;
		this.mSize = pSize;
		this.mAntiAlias = pAntiAlias;
		this.mColor = pColor;
	}
}
