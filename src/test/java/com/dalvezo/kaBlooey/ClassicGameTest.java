/*
 * Drives Classic under Robolectric: start-up layout and ad, the spawn timer, tilting, catches,
 * misses down to a loss, pausing with the menu key, the result on back, and touch handling. Tests
 * that want only their own bombs start with a 1000 spawn delay; the spawn test keeps the game's
 * own. Bombs at x 344 land in the buckets and bombs at x 100 miss them and hit the ground.
 */
package com.dalvezo.kaBlooey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.ads.AdView;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassicGameTest {

	/**
	 * Counts the scene's direct children that are particle systems, which the loss test uses to
	 * count live explosions.
	 */
	private static int particleSystems(BaseKaBlooeyActivity game) {
		int count = 0;
		for (int i = 0; i < game.mScene.getChildCount(); i++) {
			count += game.mScene.getChild(i) instanceof ParticleSystem ? 1 : 0;
		}
		return count;
	}

	@Test
	public void startsWithLayoutAdAndRunningEngine() {
		KaBlooeyClassicActivity game = Games.start(KaBlooeyClassicActivity.class, 0).get();

		assertNotNull(game.findViewById(R.id.xmllayoutexample_rendersurfaceview));
		FrameLayout adFrame = game.findViewById(R.id.adFrame);
		assertTrue(adFrame.getChildAt(0) instanceof AdView);
		assertTrue(game.getEngine().isRunning());
		assertEquals(game.mScene, game.getEngine().getScene());
		// Three bodies are tagged type 1, one per bucket.
		assertEquals(3, Games.tagged(game, 1).size());
	}

	@Test
	public void adRemoverPackageMarksThePaidVersionWithNoAd() {
		PackageInfo adRemover = new PackageInfo();
		adRemover.packageName = "com.dalvezo.kaBlooeyAdRemover";
		adRemover.applicationInfo = new ApplicationInfo();
		adRemover.applicationInfo.packageName = adRemover.packageName;
		// Installing this package name in the shadow package manager before start is what makes
		// the game paid, with no ad view added.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(adRemover);

		KaBlooeyClassicActivity game = Games.start(KaBlooeyClassicActivity.class, 0).get();

		assertTrue(game.isPaid);
		assertEquals(0, ((FrameLayout) game.findViewById(R.id.adFrame)).getChildCount());
	}

	@Test
	public void bombsSpawnEveryDelayAndFall() {
		KaBlooeyClassicActivity game = Games.start(KaBlooeyClassicActivity.class, 0).get();

		// With the game's own delay no bomb exists at 1.9 s and one does at 2.1 s, so the first
		// spawn falls in between; by 4.0 s a second has come and the first has dropped over 100
		// px.
		Games.run(1.9);
		assertEquals(0, Games.tagged(game, 2).size());
		Games.run(0.2);
		assertEquals(1, Games.tagged(game, 2).size());
		Shape first = (Shape) Games.tagged(game, 2).get(0).getData();
		float firstY = first.getY();
		Games.run(1.9);
		assertEquals(2, Games.tagged(game, 2).size());
		float laterY = first.getY();
		assertTrue("the first bomb fell from " + firstY + " to " + laterY, laterY > firstY + 100);
	}

	@Test
	public void tiltSlidesAllThreeBuckets() {
		KaBlooeyClassicActivity game = Games.start(KaBlooeyClassicActivity.class, 1000).get();

		// An x reading of 3 moves the buckets right past x 360 within one second, and all three
		// stay within 2 px of each other.
		Games.tilt(3);
		Games.run(1);

		assertTrue(game.bucket1.getX() > 360);
		assertEquals(game.bucket1.getX(), game.bucket2.getX(), 2);
		assertEquals(game.bucket1.getX(), game.bucket3.getX(), 2);
	}

	@Test
	public void caughtBombScoresAndShortensTheDelay() {
		KaBlooeyClassicActivity game = Games.start(KaBlooeyClassicActivity.class, 1000).get();

		game.addBomb(344, 0);
		Games.run(7);

		assertEquals(1, game.curScore);
		// Each catch trims the spawn delay by 0.01: 1000 becomes 999.99.
		assertEquals(999.99f, game.bombDropSpeed, 0.0001f);
		assertEquals("Score: 1", Games.scoreText(game));
		assertEquals(3, game.curLives);
		// The caught bomb's body is removed as well.
		assertEquals(0, Games.tagged(game, 2).size());
	}

	@Test
	public void groundHitsExplodeAndTakeBucketsTopFirstUntilLoss() {
		KaBlooeyClassicActivity game = Games.start(KaBlooeyClassicActivity.class, 1000).get();

		game.addBomb(100, 0);
		// Each miss costs a life and the top remaining bucket, bucket3 then bucket2 then bucket1,
		// which leaves both the physics world and the scene, and adds one explosion.
		Games.run(8);
		assertEquals(2, game.curLives);
		assertNull(game.mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(game.bucket3));
		assertNull(game.bucket3.getParent());
		assertNotNull(game.bucket2.getParent());
		assertEquals(1, particleSystems(game));
		assertFalse(game.isLoss);

		game.addBomb(100, 0);
		Games.run(8);
		assertNull(game.bucket2.getParent());
		// Eight seconds after the first miss only the newer explosion is left, so the first was
		// removed in between.
		assertEquals("the first explosion is gone after 4 s", 1, particleSystems(game));
		game.addBomb(100, 0);
		Games.run(8);

		assertEquals(0, game.curLives);
		assertNull(game.bucket1.getParent());
		assertTrue(game.isLoss);
		// After the loss setResults no longer changes timeTaken, so the clock stopped when the
		// last life went.
		long stoppedAt = game.timeTaken;
		game.setResults();
		assertEquals(stoppedAt, game.timeTaken);
	}

	@Test
	public void menuStopsAndRestartsTheEngine() {
		KaBlooeyClassicActivity game = Games.start(KaBlooeyClassicActivity.class, 0).get();
		KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);

		// The menu key is consumed and toggles the engine; while it is stopped no bomb spawns in 3
		// s, and after the second press the first spawn comes within 2.1 s.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
		assertFalse(game.getEngine().isRunning());
		Games.run(3);
		assertEquals(0, Games.tagged(game, 2).size());

		game.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
		assertTrue(game.getEngine().isRunning());
		Games.run(2.1);
		assertEquals(1, Games.tagged(game, 2).size());
	}

	@Test
	public void backReturnsScoreLossAndTime() {
		KaBlooeyClassicActivity game = Games.start(KaBlooeyClassicActivity.class, 1000).get();
		game.addBomb(344, 0);
		Games.run(7);

		Games.pressBack(game);

		assertTrue(game.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		Intent results = shadowOf(game).getResultIntent();
		// Defaults of -1 and true make a missing extra fail these checks.
		assertEquals(1, results.getIntExtra("Score", -1));
		assertFalse(results.getBooleanExtra("Loss", true));
		assertTrue(results.getLongExtra("Time", -1) >= 0);
	}

	@Test
	public void touchDownsReachTheScene() {
		KaBlooeyClassicActivity game = Games.start(KaBlooeyClassicActivity.class, 0).get();
		long now = SystemClock.uptimeMillis();

		// The render view consumes a touch down but not a move.
		assertTrue(game.findViewById(R.id.xmllayoutexample_rendersurfaceview).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0)));
		assertFalse(game.findViewById(R.id.xmllayoutexample_rendersurfaceview).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 120, 100, 0)));
	}
}
