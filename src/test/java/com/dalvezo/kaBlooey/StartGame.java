/*
 * Drives the app end to end under Robolectric. The menu activity is built and its Classic button
 * clicked. The intent that the menu starts for a result goes to Games.start, and Games.run and
 * Games.tilt then work on the game. Back is pressed, the game's result is handed to the menu, and
 * the stats screen is built from the next intent the menu starts.
 */
package com.dalvezo.kaBlooey;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): opens the menu, presses Classic, plays a few seconds with a tilt, presses
 * Back and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		KaBlooeyMainActivity menu = Robolectric.buildActivity(KaBlooeyMainActivity.class).setup().get();
		int[] buttons = { R.id.btn_classicGame, R.id.btn_plusGame, R.id.btn_cityGame, R.id.btn_stats };
		System.out.println("Menu:");
		for (int button : buttons) {
			System.out.println("  [" + ((TextView) menu.findViewById(button)).getText() + "]");
		}
		System.out.println("  [sound toggle]");

		menu.findViewById(R.id.btn_classicGame).performClick();
		Intent classic = shadowOf(menu).getNextStartedActivityForResult().intent;
		KaBlooeyClassicActivity game = Games.start(KaBlooeyClassicActivity.class, classic, 0).get();
		Games.run(3);
		Games.tilt(2);
		Games.run(5);
		System.out.println("Classic game after 8 s: " + Games.scoreText(game) + ", buckets left: " + game.curLives);
		Games.pressBack(game);
		// Robolectric does not pass a finished activity's result back by itself, so the game's
		// result code and intent are given to the menu by hand, as onActivityResult would receive
		// them.
		shadowOf(menu).receiveResult(classic, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());

		menu.findViewById(R.id.btn_stats).performClick();
		// Robolectric only records the intent that the stats click starts, so the stats activity
		// is built from that intent here.
		StatsActivity stats = Robolectric.buildActivity(StatsActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		System.out.println(((TextView) stats.findViewById(R.id.tv_stats)).getText());
	}
}
