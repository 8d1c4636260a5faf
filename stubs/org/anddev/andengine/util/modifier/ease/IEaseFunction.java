// Stand-in for AndEngine GLES1's ease function interface.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
