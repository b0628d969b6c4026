/*
 * Runs a multi-line SQL script as one transaction on the PoiSqlite database and reports whether
 * every statement executed.
 */
package com.renvivik.mobile.cityguide.dao;

public class PoiUpateDao {

	PoiSqlite sqlLite = PoiSqlite.getInstance();

	public Boolean updateData(String sql) {
		Boolean result = false;
		// Statements must be separated by CRLF, one per line; the script's own begin transaction;
		// and commit; lines are skipped because this method supplies the transaction.
		String[] strSql = sql.split("\r\n");

		try {
			sqlLite.getWritableDatabase().beginTransaction();
			for (int i = 0; i < strSql.length; i++) {

				if (strSql[i].equals("begin transaction;")) {
					continue;
				}
				if (strSql[i].equals("commit;")) {
					continue;
				}
				sqlLite.getWritableDatabase().execSQL(strSql[i]);
			}

			sqlLite.getWritableDatabase().setTransactionSuccessful();
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				sqlLite.getWritableDatabase().endTransaction();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

}
