/*
 * Version check for map tiles that chooses a Baidu-specific or a default endpoint through
 * MapHelper, then uses the shared JSON parsing.
 */
package com.renvivik.mobile.cityguide.ui.action.download;

import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.MapHelper;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.AppUtil;

public class MapTitleDownload extends FileBpDownload {
	
	@Override
	public void checkVersion(final IDataEvent<FileInfo> dataEvent,final int nowVersion) {
		if(MapHelper.isBaiDu()){
			Plugin.getHttp4CityGuide().checkMapTitle4Baidu(new IDataEvent<String>(){	
				public void onProcessFinish(int what,String result) {
					dataEvent.onProcessFinish(what,result2FileInfo(result, nowVersion));
				}
			},Integer.toString(nowVersion),"baidu");
		}else{
			Plugin.getHttp4CityGuide().checkMapTitle(new IDataEvent<String>() {
				public void onProcessFinish(int what,String result) {
					// Only a non-empty reply from the default endpoint is stored through AppUtil,
					// and it is stored before parsing, even when it turns out to carry the same
					// version.
					if(result.length() != 0) {
						AppUtil.putMapData(result);
					}
					dataEvent.onProcessFinish(what,result2FileInfo(result, nowVersion));
				}
			}, Integer.toString(nowVersion));
		}
	}
	
}
