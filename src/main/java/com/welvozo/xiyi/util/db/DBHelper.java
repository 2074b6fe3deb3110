/*
 * Creates the local SQLite database at the version given below, building its single userinfo table
 * when the database file is first created.
 */
package com.welvozo.xiyi.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * Each row keeps a user's id, account, password and score as non-null text, while _id is
	 * numbered by SQLite itself.
	 */
	public static final String USER_TABLE = "CREATE TABLE userinfo(_id integer primary key autoincrement,userid text not null, account text not null, password text not null, score text not null);";
	
	public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate only when no database file exists yet, so an existing
        // file keeps its old table layout.
        db.execSQL(USER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static final String DATABASE_NAME = "house.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases rather than
     * onCreate.
     */
    public static final int DATABASE_VERSION = 1;
}
