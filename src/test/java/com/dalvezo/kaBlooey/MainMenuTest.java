/*
 * Checks the main menu end to end under Robolectric: which activity and request code each button
 * starts, how returned results feed the stats database and achievement bits, what the stats screen
 * then shows, and the stored sound setting. Robolectric does not launch started activities, so
 * play and stats take the intent the menu started and either hand back a made-up result or build
 * StatsActivity from it. Some tests read the database directly through KaBlooeyStatsAdapter, and
 * one swaps its private db field to watch cursors.
 */
package com.dalvezo.kaBlooey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private static KaBlooeyMainActivity menu() {
		// setup runs create, start, resume and visible in turn.
		return Robolectric.buildActivity(KaBlooeyMainActivity.class).setup().get();
	}

	/** Presses a game button and hands the game's result back to the menu. */
	private static void play(KaBlooeyMainActivity menu, int button, Intent result) {
		menu.findViewById(button).performClick();
		// Delivers RESULT_OK with the given extras to onActivityResult for the intent the click
		// started, as a finished game would.
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, result);
	}

	private static Intent result(int score, long time) {
		return new Intent().putExtra("Score", score).putExtra("Time", time);
	}

	/** Opens the stats screen from the menu and returns the text of one of its views. */
	private static String stats(KaBlooeyMainActivity menu, int view) {
		menu.findViewById(R.id.btn_stats).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		// Built from the started intent, the screen reads the database as it stands after the
		// results handed back so far.
		StatsActivity stats = Robolectric.buildActivity(StatsActivity.class, started).setup().get();
		return ((TextView) stats.findViewById(view)).getText().toString();
	}

	private static int stat(String category) {
		// Opens its own adapter and closes it after one read.
		KaBlooeyStatsAdapter adapter = new KaBlooeyStatsAdapter(RuntimeEnvironment.getApplication()).open();
		int value = adapter.getStat(category);
		adapter.close();
		return value;
	}

	@Test
	public void buttonsStartTheModesAndStats() {
		KaBlooeyMainActivity menu = menu();
		int[] buttons = { R.id.btn_classicGame, R.id.btn_plusGame, R.id.btn_cityGame };
		String[] labels = { "Classic", "Plus", "Save the City" };
		Class<?>[] games = { KaBlooeyClassicActivity.class, KaBlooeyPlusActivity.class, KaBlooeyCityActivity.class };
		Set<Integer> requestCodes = new HashSet<>();

		for (int i = 0; i < buttons.length; i++) {
			Button button = menu.findViewById(buttons[i]);
			assertEquals(labels[i], button.getText().toString());
			button.performClick();
			IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
			assertEquals(new ComponentName(menu, games[i]), started.intent.getComponent());
			requestCodes.add(started.requestCode);
		}
		// Three distinct codes are needed, since the menu picks each mode's stats row by the
		// request code.
		assertEquals(3, requestCodes.size());

		Button stats = menu.findViewById(R.id.btn_stats);
		assertEquals("Stats", stats.getText().toString());
		stats.performClick();
		// Stats is started with startActivity, not for result, so it appears as a plain started
		// activity.
		assertEquals(new ComponentName(menu, StatsActivity.class),
				shadowOf(menu).getNextStartedActivity().getComponent());
		assertTrue(menu.findViewById(R.id.imgview_soundtoggle) instanceof ImageView);
	}

	@Test
	public void playedGamesShowInStats() {
		KaBlooeyMainActivity menu = menu();
		menu.findViewById(R.id.btn_classicGame).performClick();
		Intent started = shadowOf(menu).getNextStartedActivityForResult().intent;
		// A real Classic game starts from the menu's own intent, makes one catch, and its actual
		// result is handed back.
		KaBlooeyClassicActivity game = Games.start(KaBlooeyClassicActivity.class, started, 1000).get();
		game.addBomb(344, 0);
		Games.run(7);
		Games.pressBack(game);
		Intent result = shadowOf(game).getResultIntent();
		shadowOf(menu).receiveResult(started, shadowOf(game).getResultCode(), result);
		// Formats the measured time as the stats screen shows it, putting only the seconds in; the
		// hours and minutes are fixed at 00.
		String time = String.format("00:00:%02d", result.getLongExtra("Time", -1) / 1000);
		// 120000 ms shows as 00:02:00, and Buildings 8 goes into the buildings saved total.
		play(menu, R.id.btn_cityGame, result(100, 120000).putExtra("Buildings", 8));

		String text = stats(menu, R.id.tv_stats);
		assertTrue(text, text.contains(" -Classic- \n High Score:  1 bombs caught\n\n"
				+ "Total Bombs Caught:  1 bombs\nGames Played:  1 games\n"
				+ "Total Time Played:  " + time + "\n\nAverage Bombs:  1 bombs per game\n"
				+ "Average Game Time:  " + time + " per game\n"));
		assertTrue(text, text.contains(" -Save the City- \n High Score:  100 bombs caught\n\n"
				+ "Total Buildings Saved:  8 buildings\nTotal Bombs Caught:  100 bombs\n"
				+ "Games Played:  1 games\nTotal Time Played:  00:02:00\n\n"));
		// Totals add over the modes: 1 + 100 bombs and 2 games.
		assertTrue(text, text.contains(" -Totals-\nTotal Bombs Caught:  101 bombs\n"
				+ "Games Played:  2 games\n"));
	}

	@Test
	public void earnedAchievementLeavesTheRedList() {
		KaBlooeyMainActivity menu = menu();
		String fail = "FAIL! You have yet to Achieve these:";
		String before = stats(menu, R.id.tv_achievements);
		// Earned achievements are listed above the fail heading and unearned ones below it.
		assertTrue(before.indexOf("Classic Consistent I\n") > before.indexOf(fail));

		play(menu, R.id.btn_classicGame, result(25, 1000));

		String after = stats(menu, R.id.tv_achievements);
		assertTrue(after.indexOf("Classic Consistent I\n") < after.indexOf(fail));
		assertTrue(after.indexOf("Classic Consistent II\n") > after.indexOf(fail));
	}

	@Test
	public void soundToggleFlipsTheSettingTheGamesRead() {
		KaBlooeyMainActivity menu = menu();
		ImageView toggle = menu.findViewById(R.id.imgview_soundtoggle);
		// The setting defaults to on, shown by the sound-on icon.
		assertEquals(android.R.drawable.ic_lock_silent_mode_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());

		toggle.performClick();
		assertFalse(menu.getSharedPreferences(BaseKaBlooeyActivity.TAG, 0).getBoolean("Sound", true));
		assertEquals(android.R.drawable.ic_lock_silent_mode, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		// A new menu reads the stored setting, so it shows the silent icon too.
		ImageView reopened = menu().findViewById(R.id.imgview_soundtoggle);
		assertEquals(android.R.drawable.ic_lock_silent_mode, shadowOf(reopened.getDrawable()).getCreatedFromResId());
		KaBlooeyClassicActivity game = Games.start(KaBlooeyClassicActivity.class, 0).get();
		// A game started now sees sound off and loads no explosion sound.
		assertFalse(game.isSoundOn);
		assertNull(game.mExplosionSound);

		toggle.performClick();
		assertTrue(menu.getSharedPreferences(BaseKaBlooeyActivity.TAG, 0).getBoolean("Sound", false));
		assertEquals(android.R.drawable.ic_lock_silent_mode_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void highScoreKeepsTheLarger() {
		KaBlooeyMainActivity menu = menu();
		play(menu, R.id.btn_plusGame, result(30, 0));
		play(menu, R.id.btn_plusGame, result(10, 0));
		// Keeps max(30, 10) = 30; the lower second score does not replace it.
		assertEquals(30, stat(KaBlooeyStatsAdapter.STAT_CAT_PLUS_HIGHSCORE1));
	}

	@Test
	public void achievementsAtTheirThresholds() {
		KaBlooeyMainActivity menu = menu();
		// Just under both thresholds: 24 is below 25 and 3599999 ms is 1 ms short of an hour.
		play(menu, R.id.btn_classicGame, result(24, 3599999));
		int bits = stat(KaBlooeyStatsAdapter.ACHIEVEMENT_BITS1);
		assertEquals(0, bits & (KaBlooeyStatsAdapter.ACHIEVEMENT_CLASSIC_CONSISTENT_1 | KaBlooeyStatsAdapter.ACHIEVEMENT_CLASSIC_HOUR));

		// Score 25 earns Consistent I, and 1 more ms makes 3600000 ms in total, exactly the hour;
		// with 2 games and 49 bombs no total rule holds yet, so these are the only bits.
		play(menu, R.id.btn_classicGame, result(25, 1));
		bits = stat(KaBlooeyStatsAdapter.ACHIEVEMENT_BITS1);
		assertEquals(KaBlooeyStatsAdapter.ACHIEVEMENT_CLASSIC_CONSISTENT_1 | KaBlooeyStatsAdapter.ACHIEVEMENT_CLASSIC_HOUR, bits);

		for (int games = 2; games < 9; games++) {
			// Seven scoreless Plus and City games bring the total to 9, one short of Hobbyist's
			// 10, so no bit changes.
			play(menu, games % 2 == 0 ? R.id.btn_plusGame : R.id.btn_cityGame, result(0, 0));
		}
		assertEquals(bits, stat(KaBlooeyStatsAdapter.ACHIEVEMENT_BITS1));
		// The tenth game earns Hobbyist, and 4 buildings in one game reach the thresholds 1 and 4
		// but not 8.
		play(menu, R.id.btn_cityGame, result(0, 0).putExtra("Buildings", 4));
		assertEquals(bits | KaBlooeyStatsAdapter.ACHIEVEMENT_TOTAL_HOBBYIST | KaBlooeyStatsAdapter.ACHIEVEMENT_CITY_BUILDINGS_1
				| KaBlooeyStatsAdapter.ACHIEVEMENT_CITY_BUILDINGS_2, stat(KaBlooeyStatsAdapter.ACHIEVEMENT_BITS1));
	}

	@Test
	public void unknownStatCategoryGivesMinusOne() {
		// A category with no row is expected to read as -1.
		assertEquals(-1, stat("nosuchstat"));
	}

	@Test
	public void getStatClosesItsCursors() throws Exception {
		KaBlooeyStatsAdapter adapter = new KaBlooeyStatsAdapter(RuntimeEnvironment.getApplication()).open();
		final List<Cursor> cursors = new ArrayList<>();
		// Replaces the adapter's private db with a second connection to the same file whose cursor
		// factory records every cursor it makes.
		Field db = KaBlooeyStatsAdapter.class.getDeclaredField("db");
		db.setAccessible(true);
		SQLiteDatabase counted = SQLiteDatabase.openDatabase(((SQLiteDatabase) db.get(adapter)).getPath(),
				(database, driver, table, query) -> {
					Cursor cursor = new SQLiteCursor(driver, table, query);
					cursors.add(cursor);
					return cursor;
				}, SQLiteDatabase.OPEN_READWRITE);
		db.set(adapter, counted);

		// On a fresh database this row does not exist yet, so getStat creates it and returns 0.
		assertEquals(0, adapter.getStat(KaBlooeyStatsAdapter.STAT_CAT_CLASSIC_LIFEBOMBS));
		assertEquals("one query finds no row, one reads the created row", 2, cursors.size());
		for (Cursor cursor : cursors) {
			// Every recorded cursor must be closed once getStat returns.
			assertTrue(cursor.isClosed());
		}
		counted.close();
		adapter.close();
	}
}
