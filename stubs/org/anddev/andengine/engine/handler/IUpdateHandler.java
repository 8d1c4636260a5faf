// Stand-in for AndEngine GLES1's update handler interface (no rendering engine behind it).
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
