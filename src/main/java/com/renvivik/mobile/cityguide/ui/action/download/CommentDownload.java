/*
 * Breakpoint download for comment data. Its version check sends the current version to the city
 * guide HTTP client and turns the reply into a FileInfo, or into null when there is nothing newer
 * or the reply can't be parsed.
 */
package com.renvivik.mobile.cityguide.ui.action.download;

import com.renvivik.mobile.cityguide.ui.Plugin;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.event.IDataEvent;

public class CommentDownload extends FileBpDownload {

	@Override
	public void checkVersion(final IDataEvent<FileInfo> dataEvent,final int nowVersion) {
		Plugin.getHttp4CityGuide().checkComment(new IDataEvent<String>(){

			@Override
			public void onProcessFinish(int what,String result) {
				dataEvent.onProcessFinish(what,result2FileInfo(result, nowVersion));
			}
			
		},Integer.toString(nowVersion));
		
	}

}
