// Stand-in for AndEngine GLES1's StrokeFont: a Font that also holds its stroke width and colour.
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class StrokeFont extends Font {
	private final float mStrokeWidth;
	private final int mStrokeColor;

	public StrokeFont(final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize,
			final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		super(pTexture, pTypeface, pSize, pAntiAlias, pColor);
		this.mStrokeWidth = pStrokeWidth;
		this.mStrokeColor = pStrokeColor;
	}
}
