/*
 * Applies a POI update script from assets through PoiUpateDao against a local database. The app
 * file path and database name are set before the helper is obtained. The City DAO is fetched
 * first. The shared context is assigned before the script is handed to PoiUpateDao.
 */
package com.renvivik.mobile.cityguide.test;

import android.test.AndroidTestCase;

import com.renvivik.mobile.cityguide.dao.OfflineDataHelper;
import com.renvivik.mobile.cityguide.dao.PoiUpateDao;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.vo.City;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.util.FileUtil;

public class HttpTestCase extends AndroidTestCase{
	
	public void test() throws Throwable{
		TempContent.APP_FILE="/data/data/com.renvivik.city/files/";
		TempContent.DB_NAME="hello";
		OfflineDataHelper helper=OfflineDataHelper.getDataHelper();
		helper.getRuntimeExceptionDao(City.class);
		String sql=FileUtil.readFileAssets2String(this.getContext(), "poi-39-1-2.sql");
        StaticContent.CONTEXT=this.getContext();
        PoiUpateDao poiDao=new PoiUpateDao();
        poiDao.updateData(sql);
	}
}
