/*
 * Shows the player's saved game statistics and achievements on one screen. onCreate opens the
 * stats adapter, builds a plain-text report with getStats and an HTML achievements list with
 * getAchievements, puts each into its own text view, then closes the adapter and sets an OK
 * result. Both builders read from the adapter, so they must run between open and close. getStats
 * reuses the per-mode fields for each of three modes in turn and adds them into the running totals
 * fields, which start at zero for each new activity instance. milliToTimeString formats every
 * duration that getStats prints.
 */
package com.dalvezo.kaBlooey;

import static com.dalvezo.kaBlooey.KaBlooeyStatsAdapter.*;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

public class StatsActivity extends Activity {
	
	private final static String TAG = "kaBlooey";
    /**
     * Opened in onCreate before the two report builders run and closed right after, so getStats
     * and getAchievements are only valid while onCreate is between those calls.
     */
    private KaBlooeyStatsAdapter adapter;
    private Cursor cursor;
    /**
     * Scratch values for the mode currently being reported; each of the three blocks in getStats
     * overwrites them before adding them into the totals.
     */
    private long lifebombs, timePlayed;
    /**
     * gamesPlayed is an int because getStat results are stored straight into it; total_gamesPlayed
     * sums the three modes' game counts.
     */
    private int gamesPlayed, total_gamesPlayed = 0; 
    /**
     * Sums of the three modes' bombs and play time in milliseconds, printed in the Totals section.
     */
    private long total_lifebombs = 0, total_timePlayed = 0;
	
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats);
        
    	adapter = new KaBlooeyStatsAdapter(this);
	    // Must come before getStats and getAchievements, which both query the adapter.
	    adapter.open();

	    TextView contents = this.findViewById(R.id.tv_stats);
		contents.setText(getStats());
		TextView achievements = this.findViewById(R.id.tv_achievements);
		// getAchievements returns markup using big, small, br and font tags, so it goes through
		// Html.fromHtml to become styled text; the stats string is plain text and is set directly.
		achievements.setText(Html.fromHtml(getAchievements()));
		
		 // Both reports are already built into strings held by the views, so the adapter is no
		 // longer needed once they are set.
		 if (adapter != null) {
	            adapter.close();
	        }
		
	    // An empty intent carries no data; setResult only fixes the code the caller receives when
	    // this activity finishes.
	    Intent results = new Intent();
	    
	    // Report success
	    setResult(RESULT_OK, results);
		
	}
	
/**
 * Builds the report in three mode blocks (Classic, Plus, Save the City) and then a Totals section.
 * Each block reads bombs, games and time, prints the high score and raw counts, prints averages
 * only when games were played, and folds its values into the totals before the next block
 * overwrites the shared fields.
 */
private String getStats() {
	String result = "Game Play Statistics:\n\n";
	
	// Widened from the int that getStat returns, so bomb and time sums and divisions are done in
	// long.
	lifebombs = adapter.getStat(STAT_CAT_CLASSIC_LIFEBOMBS);
	gamesPlayed = adapter.getStat(STAT_CAT_CLASSIC_GAMESPLAYED);
	timePlayed = adapter.getStat(STAT_CAT_CLASSIC_LIFETIMEPLAYED);
	
	result += " -Classic- \n High Score:  " +
			adapter.getStat(STAT_CAT_CLASSIC_HIGHSCORE1) + " bombs caught\n\n";

	result += "Total Bombs Caught:  " + lifebombs +" bombs\n";
	result += "Games Played:  " + gamesPlayed +" games\n";
	result += "Total Time Played:  " + milliToTimeString(timePlayed) +"\n\n";
	
	// Skips the averages when no games were played, which also prevents division by zero.
	if (gamesPlayed >  0) {
		// Integer division truncates; for example 25 bombs over 4 games prints 6 bombs per game.
		long tempNum = lifebombs/gamesPlayed;
		result += "Average Bombs:  " + tempNum + " bombs per game\n";
		
		// Average time is also truncated to whole milliseconds, then formatted; 125000 ms over 2
		// games gives 62500 ms, printed as 00:01:02.
		tempNum = timePlayed/gamesPlayed;
		result += "Average Game Time:  " + milliToTimeString(tempNum) + " per game\n";
	}
	// Must run before the next mode's reads replace lifebombs, gamesPlayed and timePlayed.
	total_lifebombs += lifebombs;
	total_gamesPlayed += gamesPlayed;
	total_timePlayed += timePlayed;
	
	
	lifebombs = adapter.getStat(STAT_CAT_PLUS_LIFEBOMBS);
	gamesPlayed = adapter.getStat(STAT_CAT_PLUS_GAMESPLAYED);
	timePlayed = adapter.getStat(STAT_CAT_PLUS_LIFETIMEPLAYED);
	
	
	result += "\n\n -Plus- \n High Score:  " +
		adapter.getStat(STAT_CAT_PLUS_HIGHSCORE1) + " bombs caught\n\n";
	
	result += "Total Bombs Caught:  " + lifebombs +" bombs\n";
	result += "Games Played:  " + gamesPlayed +" games\n";
	result += "Total Time Played:  " + milliToTimeString(timePlayed) +"\n\n";
	
	if (gamesPlayed >  0) {
		long tempNum = lifebombs/gamesPlayed;
		result += "Average Bombs:  " + tempNum + " bombs per game\n";
		
		tempNum = timePlayed/gamesPlayed;
		result += "Average Game Time:  " + milliToTimeString(tempNum) + " per game\n";
	}
	total_lifebombs += lifebombs;
	total_gamesPlayed += gamesPlayed;
	total_timePlayed += timePlayed;
	
	
	// This mode also reads a buildings-saved count, which is printed but not added to any total.
	lifebombs = adapter.getStat(STAT_CAT_CITY_LIFEBOMBS);
	gamesPlayed = adapter.getStat(STAT_CAT_CITY_GAMESPLAYED);
	timePlayed = adapter.getStat(STAT_CAT_CITY_LIFETIMEPLAYED);
	int buildingsSaved = adapter.getStat(STAT_CAT_CITY_BUILDINGSSAVED);
	
	result += "\n\n -Save the City- \n High Score:  " +
	adapter.getStat(STAT_CAT_CITY_HIGHSCORE1) + " bombs caught\n\n";
	
	result += "Total Buildings Saved:  " + buildingsSaved +" buildings\n";
	result += "Total Bombs Caught:  " + lifebombs +" bombs\n";
	result += "Games Played:  " + gamesPlayed +" games\n";
	result += "Total Time Played:  " + milliToTimeString(timePlayed) +"\n\n";
	
	if (gamesPlayed >  0) {
		long tempNum = lifebombs/gamesPlayed;
		result += "Average Bombs:  " + tempNum + " bombs per game\n";
		
		tempNum = timePlayed/gamesPlayed;
		result += "Average Game Time:  " + milliToTimeString(tempNum) + " per game\n";
	}
	total_lifebombs += lifebombs;
	total_gamesPlayed += gamesPlayed;
	total_timePlayed += timePlayed;
	
	
	// Put the totals to the result
	result +="\n\n -Totals-\n";
	// The Totals section lists only sums; no averages are computed across modes.
	result += "Total Bombs Caught:  " + total_lifebombs +" bombs\n";
	result += "Games Played:  " + total_gamesPlayed +" games\n";
	result += "Total Time Played:  " + milliToTimeString(total_timePlayed) +"\n\n";
		

	return result;
}

/**
 * Converts a time in milliseconds to a HH:MM:SS string
 */
private String milliToTimeString(long millis) { 
	// Drops the sub-second part and splits whole seconds into hours, minutes and seconds. For
	// 3723456 ms: 3723 seconds, seconds 3723 % 60 = 3, minutes (3723 % 3600) / 60 = 2, hours 3723
	// / 3600 = 1, giving 01:02:03. Hours never wrap at 24, and since 2 is only a minimum width,
	// 100 hours prints as 100:00:00.
	long elapsedTime = millis;
	         // The doubled percent sign yields a literal percent, so this builds the pattern %02d,
	         // which zero-pads each part to at least two digits.
	         String format = String.format("%%0%dd", 2);  
	         elapsedTime = elapsedTime / 1000;  
	         String seconds = String.format(format, elapsedTime % 60);  
	         String minutes = String.format(format, (elapsedTime % 3600) / 60);  
	         String hours = String.format(format, elapsedTime / 3600);  
	         return hours + ":" + minutes + ":" + seconds;  
	         } 

/**
 * Reads one bitmask and, for each achievement in a fixed order, builds an HTML block of title and
 * description from string resources. Blocks whose flag is set go to results; the rest go to
 * nonAchieved, which is appended after a red heading, so earned achievements always come first.
 */
private String getAchievements() {
	
	String results = "<big> -- Achievements! -- </big><br /><br />";
	String nonAchieved = "";
	
    // A single int holds every achievement flag, so each check below is a mask test against this
    // one value.
    int achievements1 = adapter.getStat(ACHIEVEMENT_BITS1);

    // temp is built before the test because the same block is used whether it lands in the earned
    // or unearned list.
    String temp = "<big>" + getString(R.string.ACHIEVEMENT_CLASSIC_CONSISTENT_1)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_CLASSIC_CONSISTENT_1_desc) + "</small><br /><br />";
	// The test passes only when every bit of the mask is set; for a one-bit mask such as 4, a
	// stored value of 6 passes and 2 does not.
	if ((achievements1 & ACHIEVEMENT_CLASSIC_CONSISTENT_1) == ACHIEVEMENT_CLASSIC_CONSISTENT_1) {
		results += temp;
	}
	else {
		// Collected separately so the unearned entries can be listed together after the earned
		// ones.
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_PLUS_CONSISTENT_1)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_PLUS_CONSISTENT_1_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_PLUS_CONSISTENT_1) == ACHIEVEMENT_PLUS_CONSISTENT_1) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_CITY_CONSISTENT_1)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_CITY_CONSISTENT_1_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_CITY_CONSISTENT_1) == ACHIEVEMENT_CITY_CONSISTENT_1) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_CLASSIC_CONSISTENT_2)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_CLASSIC_CONSISTENT_2_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_CLASSIC_CONSISTENT_2) == ACHIEVEMENT_CLASSIC_CONSISTENT_2) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_PLUS_CONSISTENT_2)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_PLUS_CONSISTENT_2_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_PLUS_CONSISTENT_2) == ACHIEVEMENT_PLUS_CONSISTENT_2) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_CITY_CONSISTENT_2)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_CITY_CONSISTENT_2_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_CITY_CONSISTENT_2) == ACHIEVEMENT_CITY_CONSISTENT_2) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_CLASSIC_HOUR)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_CLASSIC_HOUR_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_CLASSIC_HOUR) == ACHIEVEMENT_CLASSIC_HOUR) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_PLUS_HOUR)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_PLUS_HOUR_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_PLUS_HOUR) == ACHIEVEMENT_PLUS_HOUR) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	
	temp = "<big>" + getString(R.string.ACHIEVEMENT_CITY_HOUR)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_CITY_HOUR_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_CITY_HOUR) == ACHIEVEMENT_CITY_HOUR) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_CLASSIC_MIL)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_CLASSIC_MIL_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_CLASSIC_MIL) == ACHIEVEMENT_CLASSIC_MIL) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_PLUS_MIL)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_PLUS_MIL_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_PLUS_MIL) == ACHIEVEMENT_PLUS_MIL) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_CITY_MIL)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_CITY_MIL_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_CITY_MIL) == ACHIEVEMENT_CITY_MIL) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_CLASSIC_EXPERT)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_CLASSIC_EXPERT_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_CLASSIC_EXPERT) == ACHIEVEMENT_CLASSIC_EXPERT) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_PLUS_EXPERT)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_PLUS_EXPERT_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_PLUS_EXPERT) == ACHIEVEMENT_PLUS_EXPERT) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_CITY_EXPERT)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_CITY_EXPERT_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_CITY_EXPERT) == ACHIEVEMENT_CITY_EXPERT) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_CITY_BUILDINGS_1)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_CITY_BUILDINGS_1_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_CITY_BUILDINGS_1) == ACHIEVEMENT_CITY_BUILDINGS_1) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_CITY_BUILDINGS_2)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_CITY_BUILDINGS_2_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_CITY_BUILDINGS_2) == ACHIEVEMENT_CITY_BUILDINGS_2) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_CITY_BUILDINGS_3)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_CITY_BUILDINGS_3_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_CITY_BUILDINGS_3) == ACHIEVEMENT_CITY_BUILDINGS_3) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_TOTAL_HOBBYIST)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_TOTAL_HOBBYIST_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_TOTAL_HOBBYIST) == ACHIEVEMENT_TOTAL_HOBBYIST) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_TOTAL_COLLECTOR)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_TOTAL_COLLECTOR_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_TOTAL_COLLECTOR) == ACHIEVEMENT_TOTAL_COLLECTOR) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_TOTAL_HOARDER)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_TOTAL_HOARDER_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_TOTAL_HOARDER) == ACHIEVEMENT_TOTAL_HOARDER) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_TOTAL_BOMBS_1)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_TOTAL_BOMBS_1_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_TOTAL_BOMBS_1) == ACHIEVEMENT_TOTAL_BOMBS_1) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_TOTAL_BOMBS_2)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_TOTAL_BOMBS_2_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_TOTAL_BOMBS_2) == ACHIEVEMENT_TOTAL_BOMBS_2) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_TOTAL_BOMBS_3)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_TOTAL_BOMBS_3_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_TOTAL_BOMBS_3) == ACHIEVEMENT_TOTAL_BOMBS_3) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_TOTAL_TILTLOVER)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_TOTAL_TILTLOVER_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_TOTAL_TILTLOVER) == ACHIEVEMENT_TOTAL_TILTLOVER) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_TOTAL_ADDICT)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_TOTAL_ADDICT_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_TOTAL_ADDICT) == ACHIEVEMENT_TOTAL_ADDICT) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	temp = "<big>" + getString(R.string.ACHIEVEMENT_TOTAL_YOUHAVEAPROBLEM)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_TOTAL_YOUHAVEAPROBLEM_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_TOTAL_YOUHAVEAPROBLEM) == ACHIEVEMENT_TOTAL_YOUHAVEAPROBLEM) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	// The last entry follows the same pattern; a new achievement needs its own mask test and two
	// string resources in this same form.
	temp = "<big>" + getString(R.string.ACHIEVEMENT_RATING)+ "</big><br />";
    temp += "<small>" + getString(R.string.ACHIEVEMENT_RATING_desc) + "</small><br /><br />";
	if ((achievements1 & ACHIEVEMENT_RATING) == ACHIEVEMENT_RATING) {
		results += temp;
	}
	else {
		nonAchieved += temp;
	}
	
	// The font tag wraps the whole unearned section, coloring the heading and all collected blocks
	// red; the heading is added even when nonAchieved is empty.
	results += "<br /><font color=\"#FF0000\">";
		results += "<big>FAIL! You have yet to Achieve these:</big><br /><br />";
		results += nonAchieved;
		results += "</font>";

	// Returns markup rather than display text; onCreate converts it with Html.fromHtml.
	return results;
}
}
