/*
 * Drives Plus under Robolectric: how often spawns become powerups, the effect and timing of each
 * powerup code, and that plain bombs score and cost buckets as in Classic. Games.rolls fixes the
 * float draws that addBomb and the powerups make, and a 1000 spawn delay keeps the game's own
 * spawns out of the way. Results that depend on the month are checked against DECEMBER.
 */
package com.dalvezo.kaBlooey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.Calendar;
import java.util.Iterator;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlusGameTest {
	/**
	 * Taken once when the class loads; code 14 and the santa texture are expected only in
	 * December.
	 */
	private static final boolean DECEMBER = Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER;

	private static KaBlooeyPlusActivity start() {
		return Games.start(KaBlooeyPlusActivity.class, 1000).get();
	}

	/** Drops a powerup with the given code at x: the first roll makes a powerup, the second picks it. */
	private static void dropPowerup(KaBlooeyPlusActivity game, float x, float codeRoll) {
		// 0.85 makes the spawn a powerup and codeRoll then picks its code; 0.10 gives the slow
		// powerup.
		Games.rolls(0.85f, codeRoll);
		game.addBomb(x, 0);
	}

	private static float fallSpeed(KaBlooeyPlusActivity game, Object sprite) {
		for (Iterator<Body> i = game.mPhysicsWorld.getBodies(); i.hasNext();) {
			Body body = i.next();
			if (body.getUserData() != null && ((UserDataHolder) body.getUserData()).getData() == sprite) {
				return body.getLinearVelocity().y;
			}
		}
		// NaN when no body carries that sprite.
		return Float.NaN;
	}

	@Test
	public void aboutFifteenPercentOfSpawnsArePowerupsWithCodes10To14() {
		KaBlooeyPlusActivity game = start();
		// No fractions, so this only reseeds and the 400 draws repeat from run to run.
		Games.rolls();

		for (int i = 0; i < 400; i++) {
			game.addBomb(30 + i, 0);
		}

		int powerups = 0;
		for (UserDataHolder powerup : Games.tagged(game, 3)) {
			powerups++;
			assertTrue(powerup.getOtherInfo() >= 10 && powerup.getOtherInfo() <= (DECEMBER ? 14 : 13));
		}
		// 15% of 400 is 60; the check allows 33 to 87.
		assertTrue(powerups + " powerups in 400", powerups > 32 && powerups < 88);
		assertEquals(400 - powerups, Games.tagged(game, 2).size());
		assertEquals("only December loads santa", DECEMBER, game.mXmasTextureRegion != null);
	}

	@Test
	public void slowPowerupCaughtByABucketSlowsEveryFallingDropFor10Seconds() {
		KaBlooeyPlusActivity game = start();
		Games.rolls(0.5f);
		game.addBomb(100, 0);
		Object bomb = Games.tagged(game, 2).get(0).getData();
		// x 344 drops the powerup into the buckets, while the plain bomb at x 100 stays clear of
		// them.
		dropPowerup(game, 344, 0.10f);

		Games.run(6);

		assertEquals(0, Games.tagged(game, 3).size());
		// The catch scales the drop velocity 2 by 0.75 to 1.5, the bomb already falling too, and
		// after 10 s more it is back at 2.
		assertEquals(1.5f, game.bombDropVelocity, 0.0001f);
		assertEquals(1.5f, fallSpeed(game, bomb), 0.0001f);
		Games.run(10);
		assertEquals(2f, game.bombDropVelocity, 0.0001f);
	}

	@Test
	public void powerupReachingTheGroundIsRemovedWithNoEffect() {
		KaBlooeyPlusActivity game = start();
		dropPowerup(game, 100, 0.10f);

		Games.run(8);

		assertEquals(0, Games.tagged(game, 3).size());
		// Delta 0: the velocity must stay exactly 2.
		assertEquals(2f, game.bombDropVelocity, 0);
		assertEquals(3, game.curLives);
		assertEquals(0, game.curScore);
	}

	@Test
	public void bombsScoreAndCostBucketsAsInClassic() {
		KaBlooeyPlusActivity game = start();
		// Two 0.5 draws make both spawns plain bombs: one caught at 344, one missing at 100.
		Games.rolls(0.5f, 0.5f);
		game.addBomb(344, 0);
		game.addBomb(100, 0);

		Games.run(8);

		assertEquals(1, game.curScore);
		assertEquals(999.99f, game.bombDropSpeed, 0.0001f);
		assertEquals(2, game.curLives);
		assertNull(game.bucket3.getParent());
	}

	@Test
	public void powerupCodes() {
		KaBlooeyPlusActivity game = start();

		// 11 speeds the drops up by 1.25 for 10 s.
		game.activatePowerup((short) 11);
		// 2 times 1.25 is 2.5.
		assertEquals(2.5f, game.bombDropVelocity, 0.0001f);
		Games.run(10.1);
		assertEquals(2f, game.bombDropVelocity, 0.0001f);

		// 12 flags up to 10 falling bombs as caught; the removal pass scores them.
		Games.rolls(0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f);
		for (int i = 0; i < 12; i++) {
			game.addBomb(100 + 10 * i, 0);
		}
		game.activatePowerup((short) 12);
		Games.run(0.1);
		// Of the 12 falling bombs 10 are flagged; within 0.1 s they score 10 and 2 remain.
		assertEquals(10, game.curScore);
		assertEquals(2, Games.tagged(game, 2).size());

		// 13 gives a sideways drift for 10 s.
		Games.rolls(0.99f);
		game.activatePowerup((short) 13);
		// A 0.99 draw gives this drift; after 10 s it is back to 0.
		assertEquals(1.519f, game.bombDropDirection, 0.001f);
		Games.run(10.1);
		assertEquals(0f, game.bombDropDirection, 0);

		// 14 flies one santa along its path for 10 s; another 14 meanwhile does nothing.
		if (game.mXmasTextureRegion == null) {
			// Outside December no santa texture is loaded, so the test borrows the slow powerup's
			// texture.
			game.mXmasTextureRegion = game.mPowerupSlowTextureRegion;
		}
		int children = game.mScene.getChildCount();
		game.activatePowerup((short) 14);
		game.activatePowerup((short) 14);
		// The second 14, sent while the first is running, adds no child.
		assertEquals(children + 1, game.mScene.getChildCount());
		AnimatedSprite santa = (AnimatedSprite) game.mScene.getChild(children);
		Games.run(5);
		assertTrue(santa.getX() > 100 && santa.getX() < 500);
		assertNotNull(santa.getParent());
		Games.run(5.2);
		// After 10.2 s in all the santa has reached x 800 and left the scene.
		assertEquals(800, santa.getX(), 0.001f);
		assertNull(santa.getParent());
	}
}
