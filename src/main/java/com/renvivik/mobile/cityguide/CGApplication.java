/*
 * Application subclass that, when the process starts, obtains the location client from LocateSer,
 * creates and initialises the Baidu map manager, and registers the crash handler; on termination
 * it destroys the map manager.
 */
package com.renvivik.mobile.cityguide;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.renvivik.mobile.cityguide.ui.CrashHandler;
import com.renvivik.mobile.cityguide.ui.service.LocateSer;

public class CGApplication extends Application {
	public LocationClient mLocationClient = null;
	private BMapManager mBMapMan = null;

	@Override
	public void onCreate() {
		mLocationClient = LocateSer.initLocation(this);
		mBMapMan = new BMapManager(this);
		String key ="YOUR_BAIDU_MAP_KEY";
		mBMapMan.init(key,null);
		mBMapMan.getLocationManager().setNotifyInternal(10, 5);
		//开启崩溃警告
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		// Nulling the field makes a second call harmless, and getmBMapMan returns null afterwards.
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}

		super.onTerminate();
	}
	
	public BMapManager getmBMapMan() {
		return mBMapMan;
	}

}
