// Stand-in for AndEngine GLES1's BaseGameActivity: loads the engine, resources and scene, starts
// and stops the engine with the activity, and relays the accelerometer.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

/**
 * Loads the engine, resources and scene once, starts and stops the engine with the activity, and
 * relays accelerometer events; unlike AndEngine, this stub takes no wake lock and never pauses or
 * resumes the render surface view.
 */
public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	private boolean mGameLoaded;
	private SensorEventListener mAccelerometerListener;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onLoadEngine();
		this.onSetContentView();
	}

	protected abstract void onSetContentView();

	@Override
	protected void onResume() {
		super.onResume();
		if (!this.mGameLoaded) {
			this.onLoadResources();
			this.mEngine.setScene(this.onLoadScene());
			this.onLoadComplete();
			this.mGameLoaded = true;
		}
		this.mEngine.start();
		this.onResumeGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mEngine.stop();
		this.onPauseGame();
	}

	public void onResumeGame() {
	}

	public void onPauseGame() {
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	protected boolean enableAccelerometerSensor(final IAccelerometerListener pAccelerometerListener) {
		final SensorManager sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
		final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null) {
			return false;
		}
		this.disableAccelerometerSensor();
		this.mAccelerometerListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(final SensorEvent pEvent) {
				pAccelerometerListener.onAccelerometerChanged(new AccelerometerData(pEvent.values));
			}

			@Override
			public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
			}
		};
		return sensorManager.registerListener(this.mAccelerometerListener, accelerometer,
				SensorManager.SENSOR_DELAY_GAME);
	}

	protected boolean disableAccelerometerSensor() {
		if (this.mAccelerometerListener == null) {
			return false;
		}
		((SensorManager) this.getSystemService(SENSOR_SERVICE)).unregisterListener(this.mAccelerometerListener);
		this.mAccelerometerListener = null;
		return true;
	}
}
