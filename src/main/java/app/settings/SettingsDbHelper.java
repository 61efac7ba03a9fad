/*
 * Keeps one shared SQLiteOpenHelper for the settings database, reached through getInstance because
 * the constructor is private, and builds the table on first creation with its integer column
 * seeded to 0.
 */
package app.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite Helper for settings database.
 */
class SettingsDbHelper extends SQLiteOpenHelper {
	
	private static SettingsDbHelper dbHelper;

	private SettingsDbHelper(Context context) {
		super(context, "nowl.db", null, 1);
	}

	static SettingsDbHelper getInstance(Context context){
		if(dbHelper == null){
			dbHelper = new SettingsDbHelper(context.getApplicationContext());
		}
		return dbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("CREATE TABLE " 
					+ "setting" +" ("
					+ "_id" 	+ " INTEGER PRIMARY KEY,"
					+ "peci" 	+ " INTEGER DEFAULT 0" + ")");
		
		ContentValues cv = new ContentValues();
		
		cv.put("peci", 0);
		
		// This single seeded row is what SettingsStore reads with a limit of one and overwrites
		// with its whole-table update.
		db.insert("setting", null, cv);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
}
