/*
 * Runs Save the City under Robolectric and checks how its eight buildings, bombs and buckets
 * interact, and what it reports once the score reaches 100. Each test starts a game with a 1000
 * spawn delay so only the bombs it drops are in play, then advances the main looper to let the
 * physics act. The building count is read from the static KaBlooeyPlusActivity.buildingCount,
 * which one test also sets directly.
 */
package com.dalvezo.kaBlooey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CityGameTest {

	private static KaBlooeyCityActivity start() {
		return Games.start(KaBlooeyCityActivity.class, 1000).get();
	}

	/** Drops a plain bomb at x (the roll keeps it from being a powerup). */
	private static void dropBomb(KaBlooeyCityActivity game, float x) {
		// The single fraction feeds the draw that decides powerup or bomb; 0.5 gives a bomb.
		Games.rolls(0.5f);
		game.addBomb(x, 0);
	}

	@Test
	public void eightBuildingsStandOnTheGround() {
		KaBlooeyCityActivity game = start();

		assertEquals(8, KaBlooeyPlusActivity.buildingCount);
		assertEquals(8, Games.tagged(game, 4).size());
		for (UserDataHolder building : Games.tagged(game, 4)) {
			Rectangle r = (Rectangle) building.getData();
			// Each building's bottom edge, y plus height, must sit at 494, within 0.01.
			assertEquals(494, r.getY() + r.getHeight(), 0.01f);
		}
	}

	@Test
	public void bombHittingABuildingRemovesBoth() {
		KaBlooeyCityActivity game = start();
		dropBomb(game, 30);

		// x 30 is over a building, so the bomb lands on it; one building and the bomb go, and
		// score and lives stay unchanged.
		Games.run(8);

		assertEquals(7, KaBlooeyPlusActivity.buildingCount);
		assertEquals(7, Games.tagged(game, 4).size());
		assertEquals(0, Games.tagged(game, 2).size());
		assertEquals(0, game.curScore);
		assertEquals(3, game.curLives);
	}

	@Test
	public void bucketsCatchBombs() {
		KaBlooeyCityActivity game = start();
		// x 344 falls into the buckets.
		dropBomb(game, 344);

		Games.run(5);

		assertEquals(1, game.curScore);
		assertEquals(8, KaBlooeyPlusActivity.buildingCount);
	}

	@Test
	public void reachingScore100ToastsTheBuildingsSaved() {
		KaBlooeyCityActivity game = start();
		// From 99 one catch reaches 100, which raises the toast naming how many buildings still
		// stand.
		game.curScore = 99;
		dropBomb(game, 344);
		Games.run(5);
		assertEquals("You saved 8 buildings!", ShadowToast.getTextOfLatestToast());

		game.curScore = 99;
		// With the count forced to 0 the same step shows the other message.
		KaBlooeyPlusActivity.buildingCount = 0;
		dropBomb(game, 344);
		Games.run(5);
		assertEquals("You didn't save a single building!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buildingCountFreezesAt100() {
		KaBlooeyCityActivity game = start();
		// Already at 100, a building hit still removes the body, leaving 7 tagged, but the count
		// stays at 8.
		game.curScore = 100;
		dropBomb(game, 30);

		Games.run(8);

		assertEquals(7, Games.tagged(game, 4).size());
		assertEquals(8, KaBlooeyPlusActivity.buildingCount);
	}

	@Test
	public void backReturnsBuildingsFrom100PointsOn() {
		KaBlooeyCityActivity game = start();
		game.curScore = 99;
		// Below 100, setResults leaves the Buildings extra out.
		game.setResults();
		assertFalse(shadowOf(game).getResultIntent().hasExtra("Buildings"));

		game.curScore = 100;
		Games.pressBack(game);

		assertTrue(game.isFinishing());
		Intent results = shadowOf(game).getResultIntent();
		assertEquals(100, results.getIntExtra("Score", -1));
		assertEquals(8, results.getIntExtra("Buildings", -1));
		assertFalse(results.getBooleanExtra("Loss", true));
		assertTrue(results.hasExtra("Time"));
	}
}
