// Stand-in for AndEngine GLES1's Sound: a loaded sound asset; play needs no audio device and
// makes no sound here.
package org.anddev.andengine.audio.sound;

public class Sound {
	private final String mAssetPath;

	Sound(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public void play() {
	}
}
