/*
 * Wraps one SqlQueryHelper with helpers that build SQL text, run it, and turn cursor rows into
 * strings, maps or Comment objects. The constructor picks which database the helper uses, and
 * every other method goes through that one helper. Inserts are guarded by a count query
 * (searchRepeat), so no row is added when its key column already holds the value. String values go
 * through escape before being placed in quoted literals. The search table holds both comment
 * drafts and search history, told apart by its type column.
 */
package com.renvivik.mobile.cityguide.ui.service;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.renvivik.mobile.cityguide.dao.OfflineDataHelper;
import com.renvivik.mobile.cityguide.ui.activity.help.SqlQueryHelper;
import com.renvivik.mobile.cityguide.vo.Comment;
import com.mobile.core.dao.tempdata.TempSqlite;

import java.util.ArrayList;
import java.util.HashMap;

public class DBSer {
	private SqlQueryHelper sqlhelper;
	// 数据库连接
	public DBSer(Context con, int type) {
		// A type of 1 selects the offline data helper. Any other value selects the temp SQLite
		// instance.
		if (type == 1) {
			this.sqlhelper = new SqlQueryHelper(con,
					OfflineDataHelper.getDataHelper());
		} else {
			this.sqlhelper = new SqlQueryHelper(con, TempSqlite.getInstance());
		}
	}

	// 插入完整语句和数据
	public void insertDB(String table, String key, String value, String sql) {
		// The insert runs only when every string is non-empty, the SQL is longer than three
		// characters, and no row has key equal to value. A null argument throws on length().
		// Example: insertDB("search","id","42",sql) does nothing if a search row with id '42'
		// already exists.
		if (table.length() > 0 && key.length() > 0 && value.length() > 0
				&& sql.length() > 3 && this.searchRepeat(table, key, value) < 1) {
			this.sqlhelper.execute(sql);
		}
	}

	// 插入完整语句和数据
	public void insertDB(String table, String key, int value, String sql) {
		// Works like the String overload, but the int value is compared unquoted and has no
		// emptiness check.
		if (table.length() > 0 && key.length() > 0 && sql.length() > 3
				&& this.searchRepeat(table, key, value) < 1) {
			this.sqlhelper.execute(sql);
		}
	}

	// 判断重复
	public int searchRepeat(String table, String key, String value) {
		int count = 0;
		// Only the value is quoted and escaped, so O'Neil becomes 'O''Neil'. Table and key are
		// pasted in as they are and must be valid identifiers.
		String sql = "select count(*) from " + table + " where " + key + "='"
				+ escape(value) + "'";
		Cursor cs = this.sqlhelper.executeQuery(sql);
		// count(*) yields one row. The check keeps count at 0 if the cursor is empty anyway.
		if (cs.moveToNext()) {
			count = cs.getInt(0);
		}
		cs.close();
		return count;
	}

	// 判断重复
	public int searchRepeat(String table, String key, int value) {
		int count = 0;
		String sql = "select count(*) from " + table + " where " + key + "="
				+ value;
		Cursor cs = this.sqlhelper.executeQuery(sql);
		if (cs.moveToNext()) {
			count = cs.getInt(0);
		}
		cs.close();
		return count;
	}

	// 删除任意表单数据
	public void delKey(String table, String key, String value) {
		// An empty value deletes nothing, so a call never removes every row whose key is ''.
		if (value.length() > 0) {
			String sql = "delete from " + table + " where " + key + "='"
					+ escape(value) + "'";
			this.sqlhelper.execute(sql);
		}
	}

	// 删除任意表单数据
	public void delKeyLike(String table, String key, String value) {
		if (value.length() > 0) {
			// Matches any row whose key contains value as a substring. Only quotes are escaped, so
			// % or _ inside value also act as wildcards.
			String sql = "delete from " + table + " where " + key + " like '%"
					+ escape(value) + "%'";
			this.sqlhelper.execute(sql);
		}
	}

	// 删除表数据
	private void delTable(String table) {
		// Removes every row but keeps the table itself.
		if (table.length() > 0) {
			String sql = "delete from " + table;
			this.sqlhelper.execute(sql);
		}

	}

	// 获取列表数据
	public ArrayList<HashMap<String, String>> getDataList(String sql) {
		// Returns null for a null or empty sql. Otherwise it returns a list with one map per row,
		// keyed by column name; the list may be empty.
		ArrayList<HashMap<String, String>> Datas = null;
		if (!TextUtils.isEmpty(sql)) {
			Datas = new ArrayList<HashMap<String, String>>();
			Cursor cs = this.sqlhelper.executeQuery(sql);
			while (cs.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cs.getColumnCount(); i++) {
					String key = cs.getColumnName(i);
					// A NULL column comes back as a null map value.
					String value = cs.getString(cs.getColumnIndex(key));
					map.put(key, value);
				}
				Datas.add(map);
			}
			this.sqlhelper.closeDb();
			cs.close();
		}
		return Datas;
	}

	// 获取单独数据
	public String getDataStr(String sql) {
		// Returns "" for empty sql or when there are no rows. With several rows, the loop keeps
		// the first column of the last row.
		String str = "";
		if (!TextUtils.isEmpty(sql)) {
			Cursor cs = this.sqlhelper.executeQuery(sql);
			while (cs.moveToNext()) {
				String key = cs.getColumnName(0);
				str = cs.getString(cs.getColumnIndex(key));
			}
			this.sqlhelper.closeDb();
			cs.close();
		}
		return str;
	}

	// 我的评论
	public void setComment(String type, int id, String title, String content,
			String wDate, String nickname, float score) {
		// type becomes a prefix of the id column name, so type "hotel" writes hotel_id. The id is
		// quoted as text, while score is appended as a bare float such as 4.5.
		String sql = "insert into comment(" + type
				+ "_id,title,content,wDate,nickname,score) values('" + id
				+ "','" + escape(title) + "','" + escape(content) + "','"
				+ escape(wDate) + "','" + escape(nickname) + "'," + score + ");";
		this.sqlhelper.execute(sql);
	}

	// 记录草稿
	public void setCommentDraft(String id, String key, String cont) {
		String sql;
		// Acts as an upsert. The first save for an id inserts a CommDraft row, and later saves
		// replace only content, keeping the original key.
		if (this.searchRepeat("search", "id", id) < 1) {
			sql = "insert into search(id,key,type,content) values('" + escape(id)
					+ "','" + escape(key) + "','CommDraft','" + escape(cont) + "');";
		} else {
			sql = "update search set content='" + escape(cont) + "' where id='"
					+ escape(id) + "'";
		}
		this.sqlhelper.execute(sql);
	}

	// 获取草稿
	public ArrayList<HashMap<String, String>> getCommentDraft() {
		// Returns every draft, highest _id first.
		String sql = "select content,key from search where type = 'CommDraft' order by _id desc;";
		ArrayList<HashMap<String, String>> list = getDataList(sql);
		return list;
	}

	// 获取草稿
	public HashMap<String, String> getCommentDraft(String id) {
		String sql = "select key,content from search where type = 'CommDraft' and id='"
				+ escape(id) + "' limit 1;";
		HashMap<String, String> draft = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> dataList = getDataList(sql);
		// The map stays empty when no draft has this id. Otherwise it holds "key" and "content".
		if (dataList.size() > 0) {
			draft.put("key", getDataList(sql).get(0).get("key"));
			draft.put("content", getDataList(sql).get(0).get("content"));
		}
		return draft;
	}

	// 删除草稿
	public void delCommentDraft(String id) {
		// Deletes any search row with this id, whatever its type, because drafts and search
		// history share the id column.
		this.delKey("search", "id", id);
	}

	// 获取城市位置
	public ArrayList<HashMap<String, String>> getLocation() {
		String sql = "select * from location order by id asc";
		ArrayList<HashMap<String, String>> list = getDataList(sql);
		return list;
	}

	// 获取城市中心位置
	public ArrayList<HashMap<String, String>> getCityCenter() {
		String sql = "select gLat,gLon,lat,lon,name from city";
		ArrayList<HashMap<String, String>> list = getDataList(sql);
		return list;
	}

	// 保存搜索历史
	public void setSearchHistory(String id, String table, String name) {
		// insertDB skips the insert when any search row already has this id. That includes a draft
		// with the same id.
		String sql = "insert into search(id,key,type,content) values('" + escape(id)
				+ "','" + escape(table) + "','Search','" + escape(name) + "');";
		insertDB("search", "id", id, sql);
	}

	// 搜索历史
	public ArrayList<HashMap<String, String>> getSearchHistory() {
		// Returns only the five Search rows with the highest _id.
		String sql = "select * from search where type = 'Search' order by _id desc limit 5;";
		ArrayList<HashMap<String, String>> list = getDataList(sql);
		return list;
	}

	// 删除搜索历史
	public void delSearchHistory(String id) {
		this.delKey("search", "id", id);
	}

	// 获取评论
	public ArrayList<Comment> getComList(String key, int sid, int limit) {
		// key names the column compared with sid. A limit of 0 means no limit.
		String sql = "select title,content,wDate,score from comment where "
				+ key + "=" + sid + " order by wDate desc limit " + limit;
		if (limit == 0) {
			sql = "select title,content,wDate,score from comment where " + key
					+ "=" + sid + " order by wDate desc";
		}
		Cursor cs = this.sqlhelper.executeQuery(sql);
		ArrayList<Comment> comments = new ArrayList<Comment>();
		while (cs.moveToNext()) {
			Comment comment = new Comment();
			// String.valueOf turns a null title into "null", and replace then empties it. Replace
			// also strips "null" from inside a real title.
			String title = String.valueOf(
					cs.getString(cs.getColumnIndex("title"))).replace("null",
					"");
			comment.setTitle(title);
			comment.setContent(cs.getString(cs.getColumnIndex("content")));
			comment.setwDate(cs.getString(cs.getColumnIndex("wDate")));
			// A NULL score makes getString return null, so toString throws a NullPointerException.
			comment.setScore(Float.parseFloat(cs.getString(
					cs.getColumnIndex("score")).toString()));
			comments.add(comment);
		}
		this.sqlhelper.closeDb();
		cs.close();
		return comments;
	}

	// 缓存下载地址
	public void setDownUrl(String type, String str, String key) {
		// key is not checked. Duplicates are detected on content, the URL, so the same URL with a
		// different type is stored only once.
		if (type.length() > 0 && str.length() > 0) {
			String sql = "insert into down_temp(type,content,key) values ('"
					+ escape(type) + "','" + escape(str) + "','" + escape(key) + "');";
			insertDB("down_temp", "content", str, sql);
		}
	}

	// 删除缓存的下载地址
	public void delDownUrl(String str) {
		delKey("down_temp", "content", str);
	}

	// 获取缓存的下载地址
	public ArrayList<HashMap<String, String>> getDownTemp() {
		// Returns only rows of type 'DownTemp'. In each map, the key column is stored as "type"
		// and content as "url".
		String sql = "select content,key from down_temp where type='DownTemp'";
		Cursor cs = this.sqlhelper.executeQuery(sql);
		ArrayList<HashMap<String, String>> downTemps = new ArrayList<HashMap<String, String>>();
		while (cs.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", cs.getString(cs.getColumnIndex("key")));
			map.put("url", cs.getString(cs.getColumnIndex("content")));
			downTemps.add(map);
		}
		this.sqlhelper.closeDb();
		cs.close();
		return downTemps;
	}

	// 获取下载的地址
	public String getDownStr(int key) {
		String rs = "";
		// The int key is compared as a quoted literal. If several rows match, the last one wins.
		String sql = "select content from history where type='Download' and key='"
				+ key + "'";
		Cursor cs = this.sqlhelper.executeQuery(sql);
		while (cs.moveToNext()) {
			rs = cs.getString(cs.getColumnIndex("content"));
		}
		this.sqlhelper.closeDb();
		cs.close();
		return rs;
	}

	// 删除照片信息
	public void delPhotoStr() {
		// Photo info lives in the history row whose id is '2Download'.
		this.delKey("history", "id", "2Download");
	}

	// 更新照片信息
	public void updatePhotoStr(String str) {
		if (str.length() > 0) {
			// Only updates an existing row; nothing is inserted if the row is missing.
			String sql = "update history set content='" + escape(str) + "' where id='2Download'";
			this.sqlhelper.execute(sql);
		}
	}

	// 转义SQL字符串字面量中的单引号
	private static String escape(String value) {
		// Doubles each single quote as SQL literal syntax requires. A null value is returned as
		// null, which concatenation renders as the text null.
		return value == null ? null : value.replace("'", "''");
	}

}
