/*
 * Wraps a SQLiteOpenHelper with small methods for raw SQL, inserts, updates, deletes and queries.
 * Most methods open the writable database, run one operation and close it again; the database last
 * opened is kept in the db field, which closeDb closes. executeQuery leaves the database open so
 * its cursor stays readable, and the caller closes it later with closeDb. Methods that return 1
 * return it as a constant, not a row count.
 */
package com.renvivik.mobile.cityguide.ui.activity.help;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class SqlQueryHelper {

    private SQLiteOpenHelper dbhelper;

    private SQLiteDatabase db;

    /**
     * The context is not stored; only the helper is kept.
     */
    public SqlQueryHelper(Context context, SQLiteOpenHelper sqlhelper) {
        this.dbhelper = sqlhelper;

    }

    /**
     * execSQL runs a single statement and reports nothing back, so the 1 is fixed whatever the
     * statement does.
     */
    public int execute(String sql) {
        db = dbhelper.getWritableDatabase();
        db.execSQL(sql);
        db.close();
        return 1;
    }

    public void insert(String tablename, ContentValues cv) {
        db = dbhelper.getWritableDatabase();
        db.insert(tablename, null, cv);
        db.close();
    }

    public void update(String tableName, ContentValues values) {
        // A null where clause makes the update apply to every row of the table.
        update(tableName, values, null, null);
    }

    public void update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        db = dbhelper.getWritableDatabase();
        db.update(tableName, values, whereClause, whereArgs);
        db.close();
    }

    /**
     * Returns the number of rows the query yields, not a COUNT value: "select * from t" on 5 rows
     * gives 5, while "select count(*) from t" gives 1. Exceptions are printed and the count stays
     * 0.
     */
    public int selectCount(String sql) {
        int count = 0;
        try {
            db = dbhelper.getWritableDatabase();
            Cursor dataCount = db.rawQuery(sql, null);

            count = dataCount.getCount();
            dataCount.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        return count;
    }

    /**
     * The database is left open because the cursor reads rows from it; call closeDb once the
     * cursor is finished.
     */
    public Cursor executeQuery(String sql) {
        db = dbhelper.getWritableDatabase();
        return db.rawQuery(sql, null);

    }

    /**
     * Rows come back ordered by _id descending, so the highest id is first.
     */
    public Cursor selectAll(String table) {
        db = dbhelper.getWritableDatabase();
        Cursor cursor = db.query(table, null, null, null, null, null, "_id desc");
        cursor.getCount();// 关闭数据库前读入数据
        db.close();
        return cursor;
    }

    public void deleteAll(String table) {
        db = dbhelper.getWritableDatabase();
        db.delete(table, null, null);
        db.close();

    }

    public void insertData(Object object) {
        db = dbhelper.getWritableDatabase();
        Class<?> cls = object.getClass();
        Field fields[] = cls.getFields();
        for (int i = 0, length = fields.length; i < length; i++) {
            Field field = fields[i];
            String fielName = field.getName();
        }
        db.close();

    }

    /**
     * The database is not closed here, and the 1 is returned whatever was deleted.
     */
    public int deleteTableData(String tablename, String whereClause, String[] whereArgs) {
        db = dbhelper.getWritableDatabase();
        db.delete(tablename, whereClause, whereArgs);
        return 1;
    }

    /**
     * Uses a local variable, so the db field keeps its previous value and this database is not
     * closed.
     */
    public int updateTableData(String tablename, ContentValues colum, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.update(tablename, colum, whereClause, whereArgs);
        return 1;
    }

    /**
     * Rows are read in ascending id order and every row writes the same keys, so the map ends up
     * holding each column's value from the last row; an empty table gives an empty map. The
     * database is not closed here.
     */
    public Map<String, Object> queryData(String tablename, String[] colums) {
        String result = "";
        db = dbhelper.getReadableDatabase();
        Cursor cursor = db.query(tablename, null, null, null, null, null, "id asc");
        int[] columnIndexes = new int[colums.length];
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < colums.length; i++) {
            columnIndexes[i] = cursor.getColumnIndex(colums[i]);
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            for (int i = 0; i < colums.length; i++)
                params.put(colums[i], cursor.getString(columnIndexes[i]));
        }
        cursor.close();
        return params;
    }

    /**
     * Deletes every row of the named table; the table itself remains.
     */
    public int deleteTableName(String name) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.delete(name, null, null);
        db.close();
        return 1;
    }

    /**
     * Closes the database held in the db field, that is, the one opened by the most recent call
     * that assigned it, such as executeQuery.
     */
    public int closeDb() {
        db.close();
        return 1;
    }
}
