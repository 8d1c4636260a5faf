// Stand-in for AndEngine GLES1's texture builder interface.
package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public interface ITextureBuilder<T extends IBitmapTextureAtlasSource, A extends BitmapTextureAtlas> {
	public void pack(final A pTextureAtlas, final List<T> pSources) throws TextureAtlasSourcePackingException;

	public static class TextureAtlasSourcePackingException extends Exception {
		public TextureAtlasSourcePackingException(final String pMessage) {
			super(pMessage);
		}
	}
}
