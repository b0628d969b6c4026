/*
 * Counts, for each type value, how many rows in a link table point to a theme, category, flavor or
 * facility, using one of four fixed aggregate queries on the app's SQLite file. selectCount picks
 * the query by EntityType, lazily opens one static database handle shared by all calls, and
 * returns a map from type to count. close releases that handle, so the next query reopens it.
 */
package com.renvivik.mobile.cityguide.ui.activity.help;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;

import java.util.HashMap;
import java.util.Map;

public class SQLiteCountHelper {

	private static SQLiteDatabase mySQLiteDataBase = null;
	public static final String DATABASE_NAME = TempContent.getDBFullPath();

	/**
	 * Each query groups a link table by foreign id, then joins the owning table to report its type
	 * column alongside the count cc.
	 */
	private static final String THEME_TYPE_COUNT = "select a.type, t.cc from (select theme_id, count(*) cc from sighttheme group by theme_id) t inner join theme a on t.theme_id = a.id";
	private static final String CATEGORY_TYPE_COUNT = "select a.type, t.cc from (select category_id, count(*) cc from hotelcategory group by category_id) t inner join category a on t.category_id = a.id";
	private static final String FLAVOR_TYPE_COUNT = "select a.type, t.cc from (select flavors_id, count(*) cc from merchantflavor group by flavors_id) t inner join flavor a on t.flavors_id = a.id";
	private static final String FACILITY_TYPE_COUNT = "select a.type, t.cc from (select facility_id, count(*) cc from hotelfacility group by facility_id) t inner join facility a on t.facility_id = a.id";

    private static Map<EntityType, String> sqlMap = new HashMap<EntityType, String>();

    static {
        sqlMap.put(EntityType.CATEGORY, CATEGORY_TYPE_COUNT);
        sqlMap.put(EntityType.FACILITY, FACILITY_TYPE_COUNT);
        sqlMap.put(EntityType.FLAVOR, FLAVOR_TYPE_COUNT);
        sqlMap.put(EntityType.THEME, THEME_TYPE_COUNT);

    }

    public static Map<Object, Integer> selectCount(EntityType entityType) {
		Map<Object, Integer> map = new HashMap<Object, Integer>();
		Cursor cur = null;
		try {
			// Any exception while opening or querying is printed and leaves cur null, so the
			// caller gets an empty map.
			openOrCreateDatabase();
            String sql = sqlMap.get(entityType);
            cur = mySQLiteDataBase.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cur != null && cur.moveToFirst()) {
			do {
                // Keys are type strings, so two rows with the same type overwrite each other and
                // the later row's count wins.
                map.put(cur.getString(cur.getColumnIndex("type")), cur.getInt(cur
						.getColumnIndex("cc")));
			} while (cur.moveToNext());
		}
		if (cur != null) {
			cur.close();
		}
		return map;
	}

	public static void openOrCreateDatabase() {
		// Opens only when no handle is held. After close sets it back to null, the next call opens
		// the file again.
		if (mySQLiteDataBase == null)
			mySQLiteDataBase = SQLiteDatabase.openOrCreateDatabase(
					DATABASE_NAME, null);
	}

	public static void close() {
		if (mySQLiteDataBase != null) {
			mySQLiteDataBase.close();
			mySQLiteDataBase = null;
		}
	}
}
