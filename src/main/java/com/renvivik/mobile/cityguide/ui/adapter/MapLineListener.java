/*
 * Opens a route web page from the device's current position to the coordinates of
 * TempContent.sourceIndex; subclasses supply the Context that starts it.
 */
package com.renvivik.mobile.cityguide.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.service.LocateSer;

public abstract class MapLineListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
					GeoPoint srcgeoPoint = new GeoPoint(LocateSer.getLatitudeE6(),LocateSer.getLongitudeE6());
					srcgeoPoint = CoordinateConvert.fromWgs84ToBaidu(srcgeoPoint);

					CoordinateConvert.bundleDecode(srcgeoPoint);
					
					// Both endpoints go out as "lat,lon" text, built from LocateSer's latitude and
					// longitude and the source's gLat and gLon.
					String src = (LocateSer.latitude+","+LocateSer.longitude);
					String dest = (TempContent.sourceIndex.getgLat()+","+TempContent.sourceIndex.getgLon());
					
					String urstr = "http://m.travelguide.example/tools/route.aspx?from="+src+"&to="+dest;
					
					Uri uri = Uri.parse(urstr);
					final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					getContext().startActivity(intent);
	}

	public abstract Context getContext();

}
