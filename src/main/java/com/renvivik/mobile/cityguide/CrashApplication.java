/*
 * Application that only sets up the location client and registers the crash handler, with no map
 * manager; here super.onCreate runs before the handler is registered.
 */
package com.renvivik.mobile.cityguide;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.renvivik.mobile.cityguide.ui.CrashHandler;
import com.renvivik.mobile.cityguide.ui.service.LocateSer;

public class CrashApplication extends Application {

    public LocationClient mLocationClient = null;

    @Override
    public void onCreate() {
        mLocationClient = LocateSer.initLocation(this);
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
    }
}
