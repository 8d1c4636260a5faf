package com.dalvezo.kaBlooey;

import static com.dalvezo.kaBlooey.KaBlooeyStatsAdapter.*;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * The main menu: starts the three game modes and the stats screen, toggles sound, and records
 * each finished game's result in the stats and achievements.
 */
public class KaBlooeyMainActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "kaBlooey";

	// Request codes, also the row of each mode in the tables below.
	private static final int CLASSIC = 0, PLUS = 1, CITY = 2;
	private static final long HOUR = 3600000;

	// Per mode: bombs caught, games played, time played, high score.
	private static final String[][] STATS = {
		{ STAT_CAT_CLASSIC_LIFEBOMBS, STAT_CAT_CLASSIC_GAMESPLAYED, STAT_CAT_CLASSIC_LIFETIMEPLAYED, STAT_CAT_CLASSIC_HIGHSCORE1 },
		{ STAT_CAT_PLUS_LIFEBOMBS, STAT_CAT_PLUS_GAMESPLAYED, STAT_CAT_PLUS_LIFETIMEPLAYED, STAT_CAT_PLUS_HIGHSCORE1 },
		{ STAT_CAT_CITY_LIFEBOMBS, STAT_CAT_CITY_GAMESPLAYED, STAT_CAT_CITY_LIFETIMEPLAYED, STAT_CAT_CITY_HIGHSCORE1 } };

	// Per mode, the achievements for one game's score of SCORES[i], then one hour and 1,000 bombs
	// in that mode.
	private static final int[] SCORES = { 25, 50, 100 };
	private static final int[][] MODE_BITS = {
		{ ACHIEVEMENT_CLASSIC_CONSISTENT_1, ACHIEVEMENT_CLASSIC_CONSISTENT_2, ACHIEVEMENT_CLASSIC_EXPERT, ACHIEVEMENT_CLASSIC_HOUR, ACHIEVEMENT_CLASSIC_MIL },
		{ ACHIEVEMENT_PLUS_CONSISTENT_1, ACHIEVEMENT_PLUS_CONSISTENT_2, ACHIEVEMENT_PLUS_EXPERT, ACHIEVEMENT_PLUS_HOUR, ACHIEVEMENT_PLUS_MIL },
		{ ACHIEVEMENT_CITY_CONSISTENT_1, ACHIEVEMENT_CITY_CONSISTENT_2, ACHIEVEMENT_CITY_EXPERT, ACHIEVEMENT_CITY_HOUR, ACHIEVEMENT_CITY_MIL } };

	// {bit, threshold}: buildings saved in one city game, and games and bombs over all modes.
	private static final int[][] BUILDING_RULES = { { ACHIEVEMENT_CITY_BUILDINGS_1, 1 },
		{ ACHIEVEMENT_CITY_BUILDINGS_2, 4 }, { ACHIEVEMENT_CITY_BUILDINGS_3, 8 } };
	private static final int[][] GAME_RULES = { { ACHIEVEMENT_TOTAL_HOBBYIST, 10 },
		{ ACHIEVEMENT_TOTAL_COLLECTOR, 25 }, { ACHIEVEMENT_TOTAL_HOARDER, 50 },
		{ ACHIEVEMENT_TOTAL_ADDICT, 100 }, { ACHIEVEMENT_TOTAL_YOUHAVEAPROBLEM, 500 } };
	private static final int[][] BOMB_RULES = { { ACHIEVEMENT_TOTAL_BOMBS_1, 500 },
		{ ACHIEVEMENT_TOTAL_BOMBS_2, 5000 }, { ACHIEVEMENT_TOTAL_BOMBS_3, 50000 } };

	private ImageView soundToggle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		findViewById(R.id.btn_classicGame).setOnClickListener(this);
		findViewById(R.id.btn_plusGame).setOnClickListener(this);
		findViewById(R.id.btn_cityGame).setOnClickListener(this);
		findViewById(R.id.btn_stats).setOnClickListener(this);
		soundToggle = findViewById(R.id.imgview_soundtoggle);
		soundToggle.setOnClickListener(this);
		showSound();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_classicGame:
			startActivityForResult(new Intent(this, KaBlooeyClassicActivity.class), CLASSIC);
			break;
		case R.id.btn_plusGame:
			startActivityForResult(new Intent(this, KaBlooeyPlusActivity.class), PLUS);
			break;
		case R.id.btn_cityGame:
			startActivityForResult(new Intent(this, KaBlooeyCityActivity.class), CITY);
			break;
		case R.id.btn_stats:
			// Not for result: the stats screen's empty RESULT_OK would be counted as a game.
			startActivity(new Intent(this, StatsActivity.class));
			break;
		case R.id.imgview_soundtoggle:
			// The games read this setting when they load their sounds.
			SharedPreferences settings = getSharedPreferences(BaseKaBlooeyActivity.TAG, 0);
			settings.edit().putBoolean("Sound", !settings.getBoolean("Sound", true)).commit();
			showSound();
			break;
		}
	}

	private void showSound() {
		soundToggle.setImageResource(getSharedPreferences(BaseKaBlooeyActivity.TAG, 0).getBoolean("Sound", true)
				? android.R.drawable.ic_lock_silent_mode_off : android.R.drawable.ic_lock_silent_mode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			recordResult(requestCode, data);
		}
	}

	/**
	 * Adds one finished game to its mode's stats, then ORs into ACHIEVEMENT_BITS1 every
	 * achievement whose rule now holds. getStat runs before each updateStat, since it creates the
	 * missing row that updateStat needs.
	 */
	private void recordResult(int mode, Intent data) {
		String[] stat = STATS[mode];
		int score = data.getIntExtra("Score", 0);
		KaBlooeyStatsAdapter adapter = new KaBlooeyStatsAdapter(this).open();

		int bombs = adapter.getStat(stat[0]) + score;
		long time = adapter.getStat(stat[2]) + data.getLongExtra("Time", 0);
		adapter.updateStat(stat[0], bombs);
		adapter.updateStat(stat[1], adapter.getStat(stat[1]) + 1);
		adapter.updateStat(stat[2], time);
		adapter.updateStat(stat[3], Math.max(adapter.getStat(stat[3]), score));

		int bits = adapter.getStat(ACHIEVEMENT_BITS1);
		for (int i = 0; i < SCORES.length; i++) {
			if (score >= SCORES[i]) bits |= MODE_BITS[mode][i];
		}
		if (time >= HOUR) bits |= MODE_BITS[mode][3];
		if (bombs >= 1000) bits |= MODE_BITS[mode][4];
		// Only Save the City reports buildings, and only for some games.
		if (data.hasExtra("Buildings")) {
			int buildings = data.getIntExtra("Buildings", 0);
			adapter.updateStat(STAT_CAT_CITY_BUILDINGSSAVED, adapter.getStat(STAT_CAT_CITY_BUILDINGSSAVED) + buildings);
			bits |= earned(BUILDING_RULES, buildings);
		}

		long allBombs = 0, allGames = 0, allTime = 0;
		for (String[] s : STATS) {
			allBombs += adapter.getStat(s[0]);
			allGames += adapter.getStat(s[1]);
			allTime += adapter.getStat(s[2]);
		}
		bits |= earned(GAME_RULES, allGames) | earned(BOMB_RULES, allBombs);
		if (allTime >= 5 * HOUR) bits |= ACHIEVEMENT_TOTAL_TILTLOVER;
		// ACHIEVEMENT_RATING is never set: nothing reports a rating.
		adapter.updateStat(ACHIEVEMENT_BITS1, bits);
		adapter.close();
	}

	/** The bits of the {bit, threshold} rules that value reaches. */
	private static int earned(int[][] rules, long value) {
		int bits = 0;
		for (int[] rule : rules) {
			if (value >= rule[1]) bits |= rule[0];
		}
		return bits;
	}
}
