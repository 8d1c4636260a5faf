// Stand-in for AndEngine GLES1's BuildableBitmapTextureAtlas: sources wait until build packs them.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.LinkedHashMap;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder.TextureAtlasSourcePackingException;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	private final LinkedHashMap<IBitmapTextureAtlasSource, TextureRegion> mSourcesToPlace = new LinkedHashMap<IBitmapTextureAtlasSource, TextureRegion>();

	public BuildableBitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pWidth, pHeight, pTextureOptions);
	}

	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource, final TextureRegion pTextureRegion) {
		this.mSourcesToPlace.put(pSource, pTextureRegion);
	}

	@Override
	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource, final int pTexturePositionX,
			final int pTexturePositionY) {
		super.addTextureAtlasSource(pSource, pTexturePositionX, pTexturePositionY);
		final TextureRegion textureRegion = this.mSourcesToPlace.remove(pSource);
		if (textureRegion != null) {
			textureRegion.setTexturePosition(pTexturePositionX, pTexturePositionY);
		}
	}

	public BuildableBitmapTextureAtlas build(
			final ITextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pTextureAtlasBuilder)
			throws TextureAtlasSourcePackingException {
		// Unlike AndEngine, build does not clear the waiting sources: an entry leaves
		// mSourcesToPlace only when the builder places it through the positional
		// addTextureAtlasSource.
		pTextureAtlasBuilder.pack(this, new java.util.ArrayList<IBitmapTextureAtlasSource>(this.mSourcesToPlace.keySet()));
		return this;
	}
}
