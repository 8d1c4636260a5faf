// Stand-in for AndEngine GLES1's AccelerometerData: the sensor event's values.
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {
	private final float[] mValues;

	public AccelerometerData(final float[] pValues) {
		this.mValues = pValues.clone();
	}

	public float getX() {
		return this.mValues[0];
	}
}
