// Stand-in for AndEngine GLES1's MathUtils: random numbers in a range.
package org.anddev.andengine.util;

import java.util.Random;

public class MathUtils {
	public static Random RANDOM = new Random(System.nanoTime());

	public static float random(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}

	/**
	 * Both bounds are inclusive.
	 */
	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}
}
