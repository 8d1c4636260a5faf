// Stand-in for AndEngine GLES1's accelerometer listener interface.
package org.anddev.andengine.sensor.accelerometer;

public interface IAccelerometerListener {
	public void onAccelerometerChanged(final AccelerometerData pAccelerometerData);
}
