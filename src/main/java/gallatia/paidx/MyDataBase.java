/*
 * Defines the SQLite schema of the game's local store: tables for scores, saved game settings, the
 * bubble grid and colour data, with every column declared TEXT. Each CREATE statement is built
 * from the matching column-name array, so the array order is the column order, and the public
 * arrays expose the same names to other classes. SQLiteOpenHelper calls onCreate once for a new
 * database file, and onCreate runs four of the statements.
 */
package gallatia.paidx;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDataBase extends SQLiteOpenHelper {

	public static final String	DATABASE_NAME		  = "MyDataBase.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade for databases stored with a lower
	 * version.
	 */
	private static final int	DATABASE_VERSION	  = 3;

	public static final String	SCORE_TABLE_NAME	  = "ScoresTable";
	public static final String[]	SCORE_COLUMN_NAME	  = { "Name", "Score" };                                                                                                                                                                  ;

	/**
	 * Both score columns are TEXT, so a value such as 120 is stored as text and, when compared in
	 * SQL, sorts before 90.
	 */
	private static final String	SCORE_TABLE_CREATE	= "CREATE TABLE " + SCORE_TABLE_NAME + " (" + SCORE_COLUMN_NAME[0] + " TEXT, " + SCORE_COLUMN_NAME[1] + " TEXT);";

	public static final String	GAME_TABLE_NAME	  	= "GameDataTable";
	public static final String[]	GAME_COLUMN_NAME	  = { 
		"Score", "MaxLevel", "CurrentLevel", "InitRows", "PlaceInPath", "IfSound", "IfMusic"};                                                                                                                                                                  ;

	/**
	 * Holds seven TEXT columns, one for each GAME_COLUMN_NAME entry, in the same order.
	 */
	private static final String	GAME_TABLE_CREATE	= "CREATE TABLE " + GAME_TABLE_NAME + " (" +     
			GAME_COLUMN_NAME[0] + " TEXT, " + GAME_COLUMN_NAME[1] + " TEXT, " + GAME_COLUMN_NAME[2] + " TEXT, " + GAME_COLUMN_NAME[3] + " TEXT, " +
			GAME_COLUMN_NAME[4] + " TEXT, " + GAME_COLUMN_NAME[5] + " TEXT, " + GAME_COLUMN_NAME[6] + " TEXT);";

	
	public static final String	BUBBLES_TABLE_NAME	  = "BubblesTable";
	public static final String[]	BUBBLES_COLUMN_NAME	  = { "Row", "Col", "Color"};                                                                                                                                                                  ;

	/**
	 * Each row names a grid cell by Row and Col and gives its Color, all stored as text.
	 */
	private static final String	BUBBLES_TABLE_CREATE	= "CREATE TABLE " + BUBBLES_TABLE_NAME + " (" + BUBBLES_COLUMN_NAME[0] + " TEXT, " + BUBBLES_COLUMN_NAME[1] + " TEXT, "  + BUBBLES_COLUMN_NAME[2] + " TEXT);";
	
	public static final String	COLORS_TABLE_NAME	  = "ColorsData";
	public static final String[]	COLORS_COLUMN_NAME	  = { "Color1", "Color2", "Color3", "Color4", "Color5", "Color6"};                                                                                                                                                                  ;

	private static final String	COLORS_TABLE_CREATE	= "CREATE TABLE " + COLORS_TABLE_NAME + " (" + COLORS_COLUMN_NAME[0] + " TEXT, " + 
			COLORS_COLUMN_NAME[1] + " TEXT, "  + COLORS_COLUMN_NAME[2] + " TEXT, " + COLORS_COLUMN_NAME[3] + " TEXT, " 
			+ COLORS_COLUMN_NAME[4] + " TEXT, "  + COLORS_COLUMN_NAME[5] + " TEXT);";
	
	
	
	public static final String	REVIEW_TABLE_NAME	  = "ReviewData";
	public static final String[]	REVIEW_COLUMN_NAME	  = { "Review"};                                                                                                                                                                  ;

	public static final String	REVIEW_TABLE_CREATE	= "CREATE TABLE " + REVIEW_TABLE_NAME + " (" + REVIEW_COLUMN_NAME[0] + " TEXT);";

	/**
	 * The database name and version are fixed here; the factory argument is null, so the default
	 * cursor factory is used.
	 */
	MyDataBase(Context c) {
		super(c, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SCORE_TABLE_CREATE);
		db.execSQL(GAME_TABLE_CREATE);
		db.execSQL(BUBBLES_TABLE_CREATE);
		db.execSQL(COLORS_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
