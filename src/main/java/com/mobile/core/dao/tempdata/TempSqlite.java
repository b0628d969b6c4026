/*
 * SQLiteOpenHelper at schema version 1 that creates the history, search and down_temp tables in
 * one database. getInstance lazily builds a single shared helper on the default file name, and
 * package code can build further helpers for other paths.
 */
package com.mobile.core.dao.tempdata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.core.entity.StaticContent;

/**
 * 临时数据库：历史记录、搜索与草稿、下载地址缓存
 */
public class TempSqlite extends SQLiteOpenHelper {

	static final String DB_NAME = "tempdata.db";

	/**
	 * Shared helper, created on the first getInstance call and reused afterwards.
	 */
	static TempSqlite tempSqlite = null;

	public static TempSqlite getInstance() {
		if (tempSqlite == null) {
			tempSqlite = new TempSqlite(StaticContent.CONTEXT, DB_NAME);
		}

		return tempSqlite;
	}

	TempSqlite(Context context, String dbName) {
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id = key + type
		db.execSQL("create table history(id TEXT PRIMARY KEY, type TEXT, key TEXT, content TEXT)");
		// search uses an autoincrement _id as its key, so several rows may carry the same id text;
		// down_temp has no primary key.
		db.execSQL("create table search(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, key TEXT, type TEXT, content TEXT)");
		db.execSQL("create table down_temp(type TEXT, content TEXT, key TEXT)");
	}

	/**
	 * With the version fixed at 1 this is not reached; raising the version would arrive here and
	 * no migration is performed.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
