/*
 * ORMLite open helper for the offline guide database stored at TempContent's current path.
 * getDataHelper builds a new helper on every call from the application context in StaticContent
 * and that path, so DAOs obtained through Dao always target whichever file the path names at that
 * moment. When SQLite reports the file as new, onCreate creates one table per listed entity class
 * from its ORMLite annotations, with SourceIndex last; a failure there aborts creation and is
 * rethrown unchecked. Raw SQL updates reach the same file through PoiSqlite instead of this
 * helper.
 */
package com.renvivik.mobile.cityguide.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.vo.Category;
import com.renvivik.mobile.cityguide.vo.City;
import com.renvivik.mobile.cityguide.vo.Comment;
import com.renvivik.mobile.cityguide.vo.Facility;
import com.renvivik.mobile.cityguide.vo.Flavor;
import com.renvivik.mobile.cityguide.vo.Hotel;
import com.renvivik.mobile.cityguide.vo.HotelCategory;
import com.renvivik.mobile.cityguide.vo.HotelFacility;
import com.renvivik.mobile.cityguide.vo.Intro;
import com.renvivik.mobile.cityguide.vo.Line;
import com.renvivik.mobile.cityguide.vo.Merchant;
import com.renvivik.mobile.cityguide.vo.MerchantFlavor;
import com.renvivik.mobile.cityguide.vo.Rate;
import com.renvivik.mobile.cityguide.vo.Sideline;
import com.renvivik.mobile.cityguide.vo.Sight;
import com.renvivik.mobile.cityguide.vo.SightTheme;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.renvivik.mobile.cityguide.vo.Spot;
import com.renvivik.mobile.cityguide.vo.Theme;
import com.mobile.core.entity.StaticContent;

import java.sql.SQLException;

public class OfflineDataHelper extends OrmLiteSqliteOpenHelper {
	// 数据库版本号
	private static final int DATABASE_VERSION = 1;

	/**
	 * Overwritten by each getDataHelper call, so it only holds the most recently built helper.
	 */
	static OfflineDataHelper offlineDataHelper = null;

	private OfflineDataHelper(Context context, String name) {
		// If the file at the path already carries version 1, SQLiteOpenHelper skips onCreate and
		// the existing tables are used as they are.
		super(context, name, null, DATABASE_VERSION);

	}

	/**
	 * 获取该Helper，每次按当前数据库路径新建
	 *
	 * @return
	 */
	public static OfflineDataHelper getDataHelper() {

		// A fresh helper per call means a changed database path takes effect on the next call.
		offlineDataHelper = new OfflineDataHelper(StaticContent.CONTEXT,
				TempContent.getDBFullPath());
		return offlineDataHelper;
	}

	/**
	 * 创建数据库
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {

			// The first createTable that throws skips every class after it in this list.
			TableUtils.createTable(connectionSource, City.class);
			TableUtils.createTable(connectionSource, Comment.class);
			TableUtils.createTable(connectionSource, Rate.class);
			TableUtils.createTable(connectionSource, Intro.class);
			TableUtils.createTable(connectionSource, MerchantFlavor.class);
			TableUtils.createTable(connectionSource, Merchant.class);
			TableUtils.createTable(connectionSource, Flavor.class);
			TableUtils.createTable(connectionSource, Sight.class);
			TableUtils.createTable(connectionSource, Theme.class);
			TableUtils.createTable(connectionSource, HotelFacility.class);
			TableUtils.createTable(connectionSource, Category.class);
			TableUtils.createTable(connectionSource, SightTheme.class);
			TableUtils.createTable(connectionSource, HotelCategory.class);
			TableUtils.createTable(connectionSource, Hotel.class);
			TableUtils.createTable(connectionSource, Facility.class);
			TableUtils.createTable(connectionSource, Line.class);
			TableUtils.createTable(connectionSource, Sideline.class);
			TableUtils.createTable(connectionSource, Spot.class);
			TableUtils.createTable(connectionSource, SourceIndex.class);
		} catch (SQLException e) {
			Log.e(OfflineDataHelper.class.getName(), "创建数据库失败", e);
			// Rethrown unchecked because this override cannot declare SQLException, so opening the
			// database fails instead of continuing with missing tables.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 数据库升级
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {

	}

	/**
	 * 关闭数据库
	 */
	@Override
	public void close() {
		super.close();

	}
}
