package app.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

/**
 * SQLite Utility class to read and write the setting value in the settings database.
 * The value is stored as an integer; it counts as enabled when it is non-zero and value%3 == 0.
 */
public class SettingsStore {

	private SettingsDbHelper dbHelper;
	private SQLiteDatabase database;

	public SettingsStore(Context context){
		dbHelper = SettingsDbHelper.getInstance(context);
	}

	private void openDatabase(){
		database = dbHelper.getWritableDatabase();
	}

	public boolean isSettingEnabled(){
		openDatabase();

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("setting");
		
		Cursor cursor = queryBuilder.query(database, 
										   new String[]{"peci"}, // Columns to return
										   null, // Where clause
										   null, // Where arguments
										   null, // Group by
										   null, // Having clause
										   null, // Order by
										   "1"); //Limit the results
		// Stays 0, which reads as disabled, when the table has no row.
		int name = 0;
		if(cursor.moveToFirst()){
			name = cursor.getInt(cursor.getColumnIndex("peci"));
		}
		cursor.close();
		// True only for non-zero multiples of three: 6 and -3 give true, 0 and 4 give false.
		return name != 0 && name % 3 == 0;
	}

	public boolean saveSetting(int num){
		openDatabase();

		ContentValues value = new ContentValues();
		value.put("peci", num);

		// No where clause, so every row gets the value. Returns false when the table has no row.
		return database.update("setting", value, null, null) > 0;
	}

}
