/*
 * Plain SQLiteOpenHelper singleton over the same path the ORMLite helper uses, used here for
 * executing raw SQL; its creation and upgrade hooks do nothing, so it never defines tables itself.
 */
package com.renvivik.mobile.cityguide.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvivik.mobile.cityguide.entity.TempContent;
import com.mobile.core.entity.StaticContent;

public class PoiSqlite extends SQLiteOpenHelper {

	static PoiSqlite tempSqlite = null;

	public static PoiSqlite getInstance() {
		// The path is read only on the first call, so later path changes do not affect the cached
		// instance.
		if (tempSqlite == null) {
			tempSqlite = new PoiSqlite(StaticContent.CONTEXT,
					TempContent.getDBFullPath());
		}

		return tempSqlite;
	}

	private PoiSqlite(Context context, String dbName) {
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

	}
}
