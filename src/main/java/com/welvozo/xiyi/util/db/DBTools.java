/*
 * Single gateway to the app's SQLite database. init builds the one instance on the application
 * context. query, insertRecord and updateRecord each open the database through DBHelper and
 * rethrow any failure as a checked DBException. getInstance returns null until init has run, so
 * init must come first.
 */
package com.welvozo.xiyi.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库工具类，在 Application 中初始化
 */
public class DBTools {

	private static DBTools instance;
	private final DBHelper dbHelper;

	private DBTools(Context context) {
		dbHelper = new DBHelper(context);
	}

	public static synchronized void init(Context context) {
		// Each call to init replaces the instance with a new one.
		instance = new DBTools(context.getApplicationContext());
	}

	public static DBTools getInstance() {
		return instance;
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) throws DBException {
		try {
			// The returned Cursor belongs to the caller, who must close it.
			return dbHelper.getReadableDatabase().query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy);
		} catch (Exception e) {
			throw new DBException(e);
		}
	}

	public long insertRecord(String table, ContentValues values) throws DBException {
		try {
			// insertOrThrow turns a failed insert into an exception, so callers get a DBException
			// rather than -1.
			return dbHelper.getWritableDatabase().insertOrThrow(table, null, values);
		} catch (Exception e) {
			throw new DBException(e);
		}
	}

	public int updateRecord(String table, ContentValues values, String whereClause,
			String[] whereArgs) throws DBException {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Returns the number of rows changed, which is zero when nothing matched.
			return db.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			throw new DBException(e);
		}
	}
}
