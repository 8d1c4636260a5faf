// Stand-in for AndEngine GLES1's TextureManager: loading an atlas makes each source's bitmap once.
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	public boolean loadTexture(final BitmapTextureAtlas pTexture) {
		return pTexture.load();
	}
}
