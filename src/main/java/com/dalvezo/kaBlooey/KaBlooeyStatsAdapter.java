package com.dalvezo.kaBlooey;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

//
// This database is meant only for KaBlooey stats, any other Strings passed
//    to these functions will not be recorded. These classes are not designed
//    to record any strings without a specific category that is found in the
//    list checked by categoryExists().
//
// Kablooey Stats functions to understand:
//    open() - creates sqlite database and instantiates the dbHelper
//
//    close() - closes the dbHelper on the sqlite database
//
//    getStat(String) - returns the value of the stat that is being passed to it as a String.
//							If nothing exists, creates the new database entry and returns "0".
//							Returns -1 for an unknown category.
//
//    categoryExists(String) - returns true if the category with this name is one
//								of the known stat categories
//
//    
public class KaBlooeyStatsAdapter {

	// standard database entries
	public static final String KEY_ROWID = "_id";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_NUMBER = "number";

	// categories of stats for our sqlite database
	public static final String STAT_CAT_CLASSIC_LIFEBOMBS = "lifebombs";
	public static final String STAT_CAT_CLASSIC_GAMESPLAYED = "numgamesplayed";
	public static final String STAT_CAT_CLASSIC_LIFETIMEPLAYED = "lifetimeplayed";
	public static final String STAT_CAT_CLASSIC_HIGHSCORE1 = "hs1";
	
	public static final String STAT_CAT_PLUS_LIFEBOMBS = "pluslifebombs";
	public static final String STAT_CAT_PLUS_GAMESPLAYED = "plusnumgamesplayed";
	public static final String STAT_CAT_PLUS_LIFETIMEPLAYED = "pluslifetimeplayed";
	public static final String STAT_CAT_PLUS_HIGHSCORE1 = "plushs1";
	
	public static final String STAT_CAT_CITY_LIFEBOMBS = "citylifebombs";
	public static final String STAT_CAT_CITY_BUILDINGSSAVED = "citybuildingssaved";
	public static final String STAT_CAT_CITY_LIFETIMEPLAYED = "citylifetimeplayed";
	public static final String STAT_CAT_CITY_GAMESPLAYED = "citynumgamesplayed";
	public static final String STAT_CAT_CITY_HIGHSCORE1 = "cityhs1";

	// tag for debugging
	private static final String TAG = "kaBlooey";

	private static final String DATABASE_TABLE = "stats";
	private Context context;

	public KaBlooeyStatsAdapter(Context context) {
		this.context = context;
	}

	private SQLiteDatabase db;
	private KaBlooeySQLHelper dbHelper;

	/**
	 * This must run before any other method, since db stays null until then. It returns this so
	 * calls can be chained.
	 */
	public KaBlooeyStatsAdapter open() throws SQLException {
		dbHelper = new KaBlooeySQLHelper(context);
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Create a new stat If the stat is successfully created return the new ID
	 * for that stat, else return a -1 to indicate failure.
	 */
	public long createNewStat(String category) {
		Log.d(TAG, "Creating new stat: " + category);

		// Every new stat starts at 0, which is the value getStat returns right after creating it.
		int number = 0;
		ContentValues initialValues = createContentValues(category, number);
		// insert returns the new row id, or -1 when the insert fails.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Update an existing stat with a new value, return true if a stat was
	 * updated, else return false
	 * 
	 * @param category
	 *            - the category of stat to be updated
	 * @param number
	 *            - the new number to store for the stat
	 * @return true if the stat is updated, false otherwise
	 */
	public boolean updateStat(String category, long number) {

		ContentValues updateValues = createContentValues(category, number);
		// This matches by category only. A missing row is not created, so the call returns false;
		// calling getStat first makes sure the row exists. Every row with this category gets the
		// new value.
		return db.update(DATABASE_TABLE, updateValues, "category=?",
				new String[] { category }) > 0;
	}

	/**
	 * Delete a stat that corresponds with the given category and return true if
	 * a stat was deleted
	 * 
	 * @param category
	 *            - the category of stat that is to be deleted
	 */
	public boolean deleteStat(String category) {
		// After a delete, the next getStat for this category recreates the row at 0.
		return db.delete(DATABASE_TABLE, "category=?", new String[] { category }) > 0;
	}

	/**
	 * return a Cursor over all stats in the stats table
	 * 
	 * @return Cursor pointing to all stats in the stats table
	 */
	public Cursor fetchAllStats() {
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_CATEGORY,
				KEY_NUMBER }, null, null, null, null, null);
	}

	/**
	 * return a true if the given category is one of the known stat categories
	 * and a false otherwise
	 * 
	 * @param category
	 *            - the name of the category that is to be searched for
	 * @return a boolean true if the category exists and false if the category
	 *         does not exist
	 */
	public boolean categoryExists(String category) {
		boolean exists = false;
		// Every readable stat key must be listed here, including ACHIEVEMENT_BITS1, or getStat
		// returns -1 for it. A null category matches nothing and returns false.
		String[] allCategories = {  STAT_CAT_CLASSIC_LIFEBOMBS,
									STAT_CAT_CLASSIC_GAMESPLAYED,
									STAT_CAT_CLASSIC_LIFETIMEPLAYED,
									STAT_CAT_CLASSIC_HIGHSCORE1,
									STAT_CAT_PLUS_LIFEBOMBS,
									STAT_CAT_PLUS_GAMESPLAYED,
									STAT_CAT_PLUS_LIFETIMEPLAYED,
									STAT_CAT_PLUS_HIGHSCORE1,
									STAT_CAT_CITY_LIFEBOMBS,
									STAT_CAT_CITY_GAMESPLAYED,
									STAT_CAT_CITY_LIFETIMEPLAYED,
									STAT_CAT_CITY_HIGHSCORE1,
									STAT_CAT_CITY_BUILDINGSSAVED,
									ACHIEVEMENT_BITS1 };

		for (int i = 0; i < allCategories.length; i++) {
			if (allCategories[i].equals(category)) {
				exists = true;
				break;
			}
		}

		return exists;
	}

	/**
	 * return the stat that corresponds with the category passed in
	 * 
	 * @param category
	 *            - the category of stat that is to be returned
	 * @return an int value that is stored in the database associated with the
	 *         category passed in, or -1 if the category is unknown
	 */
	public int getStat(String category) {
		int stat = -1;
		
		// Unknown categories return -1 without touching the database.
		if (!categoryExists(category)) {
			stat = -1;
			
		} else {
			
			boolean createdstat = false;
			
			// retry until the stat row exists, creating it when missing
			do {
				// Each pass assumes success. Only the two catches that create a row clear this
				// flag and force another pass. Any other Exception or Error ends the loop, and
				// stat keeps its last value, which is -1 if nothing was read.
				createdstat = true;
				try {
					// The selection string is built by concatenating the category. Only names from
					// the fixed list in categoryExists reach this query, because unknown names
					// return before the loop.
					Cursor cursor = db.query(DATABASE_TABLE,
							new String[] { KEY_NUMBER },
							"category='" + category + "'", null, null, null,
							null);

					// When no row matches, moveToFirst returns false and getInt throws
					// CursorIndexOutOfBoundsException. That catch creates the row with 0, and the
					// loop runs again to read it.
					try {
						cursor.moveToFirst();
						stat = cursor.getInt(cursor.getColumnIndex(KEY_NUMBER));
					} finally {
						cursor.close();
					}

				} catch (SQLException ex) {
					Log.w(TAG, "SQLException: " + ex);
					createdstat = false;
					createNewStat(category);
				} catch (CursorIndexOutOfBoundsException ex2) {
					Log.w(TAG, "CursorIndexOutOfBoundsException: " + ex2);
					createdstat = false;
					createNewStat(category);

				} catch (Exception ex3) {
					Log.d(TAG, "Other Exception: " + ex3);

				} catch (Error er) {
					Log.d(TAG, "Error: " + er);

				}
			} while(createdstat == false);
			
		}
		return stat;
	}

	/**
	 * Provide the generic ContentValues object for easily storing stat info
	 * 
	 * @param category
	 *            value to store category
	 * @param number
	 *            value to store the score
	 * @return stat value set
	 */
	private ContentValues createContentValues(String category, long number) {
		ContentValues values = new ContentValues();

		values.put(KEY_CATEGORY, category);
		// The number is stored as a long, but getStat reads it back with getInt.
		values.put(KEY_NUMBER, number);
		return values;
	}
	
	// acheievement stuff
	public static final String ACHIEVEMENT_BITS1 = "achievements1"; // the bits of this int hold the acheievement info
	
	// total game achievements
	public static final int ACHIEVEMENT_TOTAL_COLLECTOR  = 0x00080000; // total games Collector
	/**
	 * Every achievement constant is a single distinct bit of the int stored under
	 * ACHIEVEMENT_BITS1. Combine them with | and test them with &, e.g. CLASSIC_CONSISTENT_1 |
	 * CITY_HOUR = 0x1 | 0x100 = 0x101 = 257.
	 */
	public static final int ACHIEVEMENT_TOTAL_HOARDER  	 = 0x00100000; // total games Hoarder
	public static final int ACHIEVEMENT_TOTAL_HOBBYIST	 = 0x00040000; // total games Hobbyist
	
	public static final int ACHIEVEMENT_TOTAL_BOMBS_1   = 0x00200000; // total bombs
	public static final int ACHIEVEMENT_TOTAL_BOMBS_2   = 0x00400000; // total bombs
	public static final int ACHIEVEMENT_TOTAL_BOMBS_3   = 0x00800000; // total bombs
	
	public static final int ACHIEVEMENT_TOTAL_ADDICT      = 0x02000000; // total games Addict
	public static final int ACHIEVEMENT_TOTAL_TILTLOVER	  = 0x01000000; // TiltLover
	public static final int ACHIEVEMENT_TOTAL_YOUHAVEAPROBLEM = 0x04000000; // total games YouHaveAProblem
	
	// acheievement General
	public static final int ACHIEVEMENT_RATING			  = 0x08000000; // general Rating
	/**
	 * These are bits 28 to 30. No constant uses 0x80000000, the int sign bit, so any combination
	 * of these flags stays non-negative.
	 */
	public static final int a29              = 0x10000000; // general 29
	public static final int a30              = 0x20000000; // general 30
	public static final int a31              = 0x40000000; // general 31
	
	// classic mode achievements 
	public static final int ACHIEVEMENT_CLASSIC_CONSISTENT_1 = 0x00000001; // unique consistent game
	/**
	 * The classic, plus and city constants interleave, with each tier taking three consecutive
	 * bits in that mode order. CONSISTENT_1 is 0x1, 0x2 and 0x4, and CONSISTENT_2 is 0x8, 0x10 and
	 * 0x20.
	 */
	public static final int ACHIEVEMENT_CLASSIC_CONSISTENT_2 = 0x00000008; // unique consistent game
	public static final int ACHIEVEMENT_CLASSIC_HOUR = 0x00000040;
	public static final int ACHIEVEMENT_CLASSIC_MIL = 0x00000200;
	public static final int ACHIEVEMENT_CLASSIC_EXPERT = 0x00001000;
	
	// plus mode achievements
	public static final int ACHIEVEMENT_PLUS_CONSISTENT_1 = 0x00000002; // unique consistent game
	public static final int ACHIEVEMENT_PLUS_CONSISTENT_2 = 0x00000010; // unique consistent game
	public static final int ACHIEVEMENT_PLUS_HOUR = 0x00000080;
	public static final int ACHIEVEMENT_PLUS_MIL = 0x00000400;
	public static final int ACHIEVEMENT_PLUS_EXPERT = 0x00002000;

	// city mode achievements
	public static final int ACHIEVEMENT_CITY_CONSISTENT_1 = 0x00000004;
	public static final int ACHIEVEMENT_CITY_CONSISTENT_2 = 0x00000020;
	public static final int ACHIEVEMENT_CITY_HOUR = 0x00000100;
	public static final int ACHIEVEMENT_CITY_MIL = 0x00000800;
	public static final int ACHIEVEMENT_CITY_EXPERT = 0x00004000;
	
	/**
	 * The city building tiers take bits 15 to 17, just after the per-mode tiers end at 0x4000.
	 */
	public static final int ACHIEVEMENT_CITY_BUILDINGS_1 	= 0x00008000; 
	public static final int ACHIEVEMENT_CITY_BUILDINGS_2   	= 0x00010000; 
	public static final int ACHIEVEMENT_CITY_BUILDINGS_3   	= 0x00020000; 
	

}
