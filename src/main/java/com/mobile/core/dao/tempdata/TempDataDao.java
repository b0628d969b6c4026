/*
 * Stores IData items in the history table of a SQLite database, with one row per type and key
 * pair. The default constructor uses the shared TempSqlite helper for tempdata.db. The directory
 * constructor opens its own helper on dirPath plus the file name. The helper is created lazily on
 * the first operation and reused by that instance, and every operation asks it for a writable
 * database.
 */
package com.mobile.core.dao.tempdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.core.entity.IData;
import com.mobile.core.entity.StaticContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 按类型与键保存IData的临时数据（history表）
 */
public class TempDataDao {

	private String dirPath = null;
	private TempSqlite sqlite = null;

	public TempDataDao() {
	}

	/**
	 * @param dirPath 数据库文件所在目录
	 */
	public TempDataDao(String dirPath) {
		this.dirPath = dirPath;
	}

	// 每次操作时取数据库，DBSer会关闭同一个库
	private SQLiteDatabase getDb() {
		if (sqlite == null) {
			if (dirPath == null) {
				sqlite = TempSqlite.getInstance();
			} else {
				// The directory must exist before SQLite opens a file inside it; the path is
				// dirPath concatenated directly with the name, so "cache/" gives
				// "cache/tempdata.db" and dirPath needs its trailing separator.
				new File(dirPath).mkdirs();
				sqlite = new TempSqlite(StaticContent.CONTEXT, dirPath + TempSqlite.DB_NAME);
			}
		}
		return sqlite.getWritableDatabase();
	}

	/**
	 * 键为空时返回该类型的全部数据
	 */
	public List<IData> getData(IData data) {
		String type = data.getType();
		String key = data.getKey();
		Cursor cs;
		if (key == null || key.length() == 0) {
			cs = getDb().rawQuery("select type,key,content from history where type=?",
					new String[] { type });
		} else {
			cs = getDb().rawQuery("select type,key,content from history where type=? and key=?",
					new String[] { type, key });
		}
		List<IData> list = new ArrayList<IData>();
		// Columns are read by position in select order: type, key, content.
		while (cs.moveToNext()) {
			list.add(new TempData(cs.getString(0), cs.getString(1), cs.getString(2)));
		}
		cs.close();
		return list;
	}

	/**
	 * 同类型同键的数据被替换
	 */
	public Boolean addItem(IData data) {
		String type = data.getType();
		String key = data.getKey();
		ContentValues cv = new ContentValues();
		// The primary key is key followed by type, so replace overwrites an earlier row with the
		// same pair; e.g. key "12" and type "sight" give id "12sight", and a null key becomes the
		// text "null".
		cv.put("id", key + type);
		cv.put("type", type);
		cv.put("key", key);
		cv.put("content", data.getString());
		// replace returns -1 on failure, so true means the row was inserted or replaced.
		return getDb().replace("history", null, cv) != -1;
	}

	public Boolean removeItem(IData data) {
		// Builds the same key+type id as addItem; true only when at least one row was removed.
		return getDb().delete("history", "id=?",
				new String[] { data.getKey() + data.getType() }) > 0;
	}

	/**
	 * Read-only row holder returned by getData.
	 */
	static class TempData implements IData {

		private String type, key, content;

		TempData(String type, String key, String content) {
			this.type = type;
			this.key = key;
			this.content = content;
		}

		@Override
		public String getString() {
			return content;
		}

		@Override
		public String getType() {
			return type;
		}

		@Override
		public String getKey() {
			return key;
		}
	}
}
