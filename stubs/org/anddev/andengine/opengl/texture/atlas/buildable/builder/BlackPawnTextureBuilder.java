// Stand-in for AndEngine GLES1's BlackPawnTextureBuilder: packs the sources, largest first, by
// splitting the free space of the atlas into a binary tree, with the given spacing between them.
package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BlackPawnTextureBuilder<T extends IBitmapTextureAtlasSource, A extends BitmapTextureAtlas>
		implements ITextureBuilder<T, A> {
	private final int mTextureAtlasSourceSpacing;

	public BlackPawnTextureBuilder(final int pTextureAtlasSourceSpacing) {
		this.mTextureAtlasSourceSpacing = pTextureAtlasSourceSpacing;
	}

	@Override
	public void pack(final A pTextureAtlas, final List<T> pSources) throws TextureAtlasSourcePackingException {
		final List<T> sources = new ArrayList<T>(pSources);
		// Sorts by the larger side, descending; AndEngine's builder sorts by width descending,
		// then by height.
		Collections.sort(sources, (a, b) -> Math.max(b.getWidth(), b.getHeight()) - Math.max(a.getWidth(), a.getHeight()));
		final Node root = new Node(0, 0, pTextureAtlas.getWidth(), pTextureAtlas.getHeight());
		for (final T source : sources) {
			final Node node = root.insert(source.getWidth() + this.mTextureAtlasSourceSpacing,
					source.getHeight() + this.mTextureAtlasSourceSpacing);
			if (node == null) {
				throw new TextureAtlasSourcePackingException("Could not pack " + source.getWidth() + "x"
						+ source.getHeight() + " into the atlas");
			}
			pTextureAtlas.addTextureAtlasSource(source, node.mX, node.mY);
		}
	}

	private static class Node {
		private final int mX, mY, mWidth, mHeight;
		private Node mChildA, mChildB;
		private boolean mUsed;

		Node(final int pX, final int pY, final int pWidth, final int pHeight) {
			this.mX = pX;
			this.mY = pY;
			this.mWidth = pWidth;
			this.mHeight = pHeight;
		}

		Node insert(final int pWidth, final int pHeight) {
			if (this.mChildA != null) {
				final Node node = this.mChildA.insert(pWidth, pHeight);
				return node != null ? node : this.mChildB.insert(pWidth, pHeight);
			}
			if (this.mUsed || pWidth > this.mWidth || pHeight > this.mHeight) {
				return null;
			}
			if (pWidth == this.mWidth && pHeight == this.mHeight) {
				this.mUsed = true;
				return this;
			}
			if (this.mWidth - pWidth > this.mHeight - pHeight) {
				this.mChildA = new Node(this.mX, this.mY, pWidth, this.mHeight);
				this.mChildB = new Node(this.mX + pWidth, this.mY, this.mWidth - pWidth, this.mHeight);
			} else {
				this.mChildA = new Node(this.mX, this.mY, this.mWidth, pHeight);
				this.mChildB = new Node(this.mX, this.mY + pHeight, this.mWidth, this.mHeight - pHeight);
			}
			return this.mChildA.insert(pWidth, pHeight);
		}
	}
}
