/*
 * Keeps the most recent JSON string returned for each URL in a single SQLite table, so it can be
 * read back when there is no network. Every read or write opens the database, does one statement
 * and closes it again, so callers hold no connection between calls.
 */
package com.bellalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 接口数据缓存: 每个地址最近一次返回的json, 无网络时读取
 */
public class CacheJsonDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "cache_json.db";
	private static final String TABLE = "cache_json";

	public CacheJsonDao(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// url is the primary key, so each address has at most one row.
		db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public String getCacheData(String url) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE, new String[] { "json" }, "url = ?", new String[] { url }, null, null, null);
		try {
			// Returns null when no row exists for the URL.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
			db.close();
		}
	}

	public void insertCacheData(String url, String json) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("json", json);
		// replace inserts a new row or overwrites the existing one with the same url, so a later
		// response always replaces an earlier one.
		db.replace(TABLE, null, values);
		db.close();
	}
}
