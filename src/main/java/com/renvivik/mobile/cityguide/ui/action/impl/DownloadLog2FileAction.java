/*
 * Stores one FileInfo per content type in shared preferences, keyed by position followed by type,
 * and reads each back wrapped in IData. The Handler-based reads post one message with what 0, so
 * callers get the data on the handler's thread even though the lookup runs at once. The lazily
 * created singleton keeps no state of its own beyond the preferences.
 */
package com.renvivik.mobile.cityguide.ui.action.impl;

import android.os.Handler;
import android.os.Message;

import com.renvivik.mobile.cityguide.ui.action.IDownloadLogAction;
import com.renvivik.mobile.cityguide.ui.entity.ContentType;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.entity.IData;
import com.mobile.core.entity.JsonUtil;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadLog2FileAction implements IDownloadLogAction {

	private static DownloadLog2FileAction downloadLogAction;
	
	private DownloadLog2FileAction(){
		
	}
	
	public static DownloadLog2FileAction getInstance(){
		if(downloadLogAction==null){
			downloadLogAction = new DownloadLog2FileAction();
		}
		return downloadLogAction;
	}
	
	@Override
	public void saveData(ContentType contentType, FileInfo fileInfo) {
		// Each save overwrites the previous record for that content type.
		SharedUtil.setPreferStr(StaticContent.CONTEXT, contentType.getPosition().toString()+contentType.getType(), JsonUtil.toJsonString(fileInfo));
		
	}

	@Override
	public void getData(ContentType contentType, Handler handler) {
		Message msg=new Message();
		msg.what=0;
		msg.obj=getData(contentType);
		handler.sendMessage(msg);
	}
	
	public IData getData(final ContentType contentType) {
		final String type=contentType.getType();
		final String res=SharedUtil.getPreferStr(StaticContent.CONTEXT, contentType.getPosition().toString()+type);
		
		// A null or empty value returns null, which means nothing has been saved for that type.
		if(res!=null&&res.length()>0){
			IData data = new IData(){
				
				@Override
				public String getType() {
					return type;
				}
				
				@Override
				public String getString() {
					return res;
				}
				
				@Override
				public String getKey() {
					return contentType.getPosition().toString();
				}
			};
			return data;
		}
		
		return null;
	}
	
	@Override
	public void getDownloadDataList(Handler handler) {
		// A null handler makes this call do nothing.
		if(handler==null){
			return ;
		}
		List<IData> result=new ArrayList<IData>();
		// Records are collected in the fixed order Map, Photo, Comment, and types with nothing
		// saved are skipped, so the list may be empty.
		IData data=getData(ContentType.Map);
		if(data!=null){
			result.add(data);
		}
		data=getData(ContentType.Photo);
		if(data!=null){
			result.add(data);
		}
		data=getData(ContentType.Comment);
		if(data!=null){
			result.add(data);
		}
		Message msg=new Message();
		msg.what=0;
		msg.obj=result;
		handler.sendMessage(msg);
	}
	
}
