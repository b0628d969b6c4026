/*
 * Hands out module instances from ModuleManager. The offline, temp-data and zip holders are
 * requested as run-as-new-thread instances. The HTTP interface is bound with a URL rewriter and
 * CityGuideHttpCallBack.
 */
package com.renvivik.mobile.cityguide.ui;

import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.http.IHttp4CityGuide;
import com.renvivik.mobile.cityguide.ui.entity.IZip4Thread;
import com.renvivik.mobile.cityguide.ui.holder.CityGuideHttpCallBack;
import com.mobile.core.dao.tempdata.ITempDaoHolder;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.http.UrlHolder;
import com.mobile.core.module.ModuleManager;

public class Plugin {
	public static IOfflineDaoHolder getOfflineDaoHolder(){
		return ModuleManager.getRunAsNewThreadInstance(IOfflineDaoHolder.class);
	}
	public static ITempDaoHolder getTempDaoHolder(){
		return ModuleManager.getRunAsNewThreadInstance(ITempDaoHolder.class);
	}
	public static IHttp4CityGuide getHttp4CityGuide(){
		return ModuleManager.getHttpInstance4Interface(IHttp4CityGuide.class, new UrlHolder(){
			// Requires StaticContent.CONTEXT to be set. A url ending in a slash gets the city id
			// appended, so "/Android/CheckPhoto/" gains the id while "/Android/CityList" is left
			// unchanged after the domain.
			public String processUrl(String url) {
				String currUrl=StaticContent.CONTEXT.getResources().getString(R.string.domain)+ url;
				int i=currUrl.lastIndexOf("/");
				if (i==currUrl.length()-1){
					return currUrl+TempContent.getCityId().toString();
				}
				return currUrl;
			}}
		,new CityGuideHttpCallBack());
	}
	public static IZip4Thread getZip4Thread(){
		return ModuleManager.getRunAsNewThreadInstance(IZip4Thread.class);
	}
}
