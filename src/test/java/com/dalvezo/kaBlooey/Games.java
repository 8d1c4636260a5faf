/*
 * Test helpers that start a game activity through the same create, start, resume and visible steps
 * Android takes, then drive it. Advancing the main looper lets the engine run, while tilts, key
 * presses and fixed random draws feed it input. The score text and the tagged physics bodies are
 * read back for assertions.
 */
package com.dalvezo.kaBlooey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.badlogic.gdx.physics.box2d.Body;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.util.MathUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Starts a game activity as Android does and lets its engine run. */
final class Games {
	/** The accelerometer the games register with; it must exist before the activity starts. */
	static void addAccelerometer() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Adds the sensor only when none exists, so several games started in one test share one
		// accelerometer.
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
	}

	/** Starts the game; a spawnDelay of 0 keeps the game's own delay. */
	static <T extends BaseKaBlooeyActivity> ActivityController<T> start(Class<T> game, float spawnDelay) {
		return start(game, null, spawnDelay);
	}

	/** Starts the game from the intent that started it, as the menu's button makes it. */
	static <T extends BaseKaBlooeyActivity> ActivityController<T> start(Class<T> game, Intent intent, float spawnDelay) {
		addAccelerometer();
		ActivityController<T> controller = Robolectric.buildActivity(game, intent).create();
		// Set between create and start, so it replaces the value left by create before the
		// activity runs; 0 or less keeps that value.
		if (spawnDelay > 0) {
			controller.get().bombDropSpeed = spawnDelay;
		}
		return controller.start().resume().visible();
	}

	/** The next MathUtils float draws, as fractions of their range; later draws are random. */
	static void rolls(final float... fractions) {
		// Replaces the engine's shared Random: nextFloat returns the given fractions in order,
		// then the seeded stream, so even later draws repeat from run to run; called with none it
		// only reseeds. Other Random methods are not overridden.
		MathUtils.RANDOM = new Random(7) {
			private int next;

			@Override
			public float nextFloat() {
				return next < fractions.length ? fractions[next++] : super.nextFloat();
			}
		};
	}

	static void pressBack(Activity activity) {
		// Down then up, the full press the activity handles.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static void run(double seconds) {
		// Advances the main looper's clock, running each task that falls due; milliseconds are
		// truncated, so 1.9 runs 1900 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	static void tilt(float x) {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Only the x axis carries the tilt; y and z are 0.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, 0, 0 }).build());
	}

	static String scoreText(BaseKaBlooeyActivity game) {
		// Returns the text of the first ChangeableText child of the scene, or null if there is
		// none.
		for (int i = 0; i < game.mScene.getChildCount(); i++) {
			if (game.mScene.getChild(i) instanceof ChangeableText) {
				return ((ChangeableText) game.mScene.getChild(i)).getText();
			}
		}
		return null;
	}

	static List<UserDataHolder> tagged(BaseKaBlooeyActivity game, int type) {
		List<UserDataHolder> found = new ArrayList<>();
		for (Iterator<Body> i = game.mPhysicsWorld.getBodies(); i.hasNext();) {
			UserDataHolder tag = (UserDataHolder) i.next().getUserData();
			// Bodies with no tag are skipped; the list follows the world's body order.
			if (tag != null && tag.getType() == type) {
				found.add(tag);
			}
		}
		return found;
	}
}
