/*
 * Stores, reads and removes per-content download records in the temp-data store, and reports
 * results to callers as Android Handler messages. Each record is addressed by a type string and a
 * key. The ContentType overloads take the type from contentType.getType() and the key from
 * contentType.getPosition().toString(), then delegate to the string overloads. Downloaded file
 * details are stored as the JSON form of a FileInfo. Callers share one instance from
 * getInstance(), so both DAO holders are fetched once, when that instance is built.
 */
package com.renvivik.mobile.cityguide.ui.action.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.action.IDownloadLogAction;
import com.renvivik.mobile.cityguide.ui.entity.ContentType;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.dao.tempdata.ITempDaoHolder;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.entity.IData;
import com.mobile.core.entity.JsonUtil;
import com.mobile.core.event.IDataEvent;

import java.util.List;

public class DownloadLogAction implements IDownloadLogAction{

	/**
	 * Both holders are taken from Plugin once, when the singleton is constructed at class load,
	 * and are reused for every call.
	 */
	ITempDaoHolder dao = Plugin.getTempDaoHolder();
	IOfflineDaoHolder dataAction = Plugin.getOfflineDaoHolder();
	
	private DownloadLogAction(){}
	
	private static DownloadLogAction downloadLogAction = new DownloadLogAction();
	
	public static DownloadLogAction getInstance(){
		return downloadLogAction;
	}
	

	/**
	 * Deletes the record keyed by the position of contentType under its type string. The DAO's
	 * Boolean outcome is posted in msg.obj; nothing is posted when handler is null.
	 */
	public void removeData(final ContentType contentType,final Handler handler){
		IData data = new IData(){

			@Override
			public String getKey() {
				return contentType.getPosition().toString();
			}

			@Override
			public String getString() {
				return null;
			}

			@Override
			public String getType() {
				return contentType.getType();
			}
			
		};
		dao.removeItem(new IDataEvent<Boolean>(){

			@Override
			public void onProcessFinish(int what, Boolean result) {
				if(handler != null){
					Message msg = new Message();
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
			
		}, data);
	}
	
	@Override
	public void saveData(ContentType contentType, FileInfo fileInfo) {
		
			saveData(contentType.getPosition().toString(), contentType.getType(), fileInfo);

	}
	
	/**
	 * fileInfo is serialised to JSON here, once, so later changes to fileInfo do not reach the
	 * stored record. The completion callback ignores its result, so callers get no notice of
	 * success or failure.
	 */
	public void saveData(final String key,final String type,FileInfo fileInfo){
		final String jsonString = JsonUtil.toJsonString(fileInfo);
		
		IData data = new IData(){
			@Override
			public String getKey() {
				return key;
			}

			@Override
			public String getString() {
				return jsonString;
			}
			
			@Override
			public String getType() {
				return type;
			}
			
		};
		dao.addItem(new IDataEvent<Boolean>(){

			@Override
			public void onProcessFinish(int what, Boolean result) {
			}
			
		}, data);
	}
	
	/**
	 * Posts a String to handler: TempContent.APP_FILE when a Photo record exists, otherwise the
	 * empty string. It relies on getData putting the first matching record, or null, in msg.obj.
	 */
	public void getPhotoPath(final Handler handler){
		getData(ContentType.Photo, new Handler(){

			@Override
			public void handleMessage(Message msg) {
				IData data = (IData)msg.obj;
				Message message = new Message();
				message.obj = "";
				if(data != null){
					message.obj = TempContent.APP_FILE;
				}
				handler.sendMessage(message);
			}
			
		});
	}
	
	@Override
	public void getData(final ContentType contentType, final Handler handler) {
			getData(contentType.getType(), contentType.getPosition().toString(), handler);
	}
	
	/**
	 * Posts msg.what 0 with msg.obj set to the first matching record. When the result is null or
	 * empty, msg.obj stays null, so receivers must check for null.
	 */
	public void getData(final String type,final String key,final Handler handler){
		IData data = new IData(){
			@Override
			public String getKey() {
				return key;
			}

			@Override
			public String getString() {
				return null;
			}

			@Override
			public String getType() {
				return type;
			}
			
		};
		dao.getData(new IDataEvent<List<IData>>(){

			@Override
			public void onProcessFinish(int what, List<IData> result) {
				Message msg = new Message();
				msg.what = 0;
				if(result != null && result.size() > 0){
					msg.obj = result.get(0);
				}
				handler.sendMessage(msg);
			}
			
		}, data);
	}

	/**
	 * Queries with type "Download" and a null key, and posts the DAO's list unchanged in msg.obj,
	 * including a null list. Nothing is sent when handler is null.
	 */
	@Override
	public void getDownloadDataList(final Handler handler) {
		IData data = new IData(){

			@Override
			public String getKey() {
				return null;
			}

			@Override
			public String getString() {
				return null;
			}

			@Override
			public String getType() {
				return "Download";
			}
			
		};
		dao.getData(new IDataEvent<List<IData>>(){

			@Override
			public void onProcessFinish(int what, List<IData> result) {
				if(handler != null){
					Message msg = new Message();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
			
		},data);
		
	}

	/**
	 * Adds a record with an empty body for the current source, keyed by TempContent.sourceIndex's
	 * id and typed by TempContent.currentType, then asks the offline holder to update that
	 * SourceIndex. Both static values are read when the getters are called, so they must already
	 * be set. The two writes are issued independently and their results are only logged.
	 */
	public void updateSource() {
		IData data = new IData(){

			@Override
			public String getKey() {
				return TempContent.sourceIndex.getId().toString();
			}

			@Override
			public String getString() {
				return "";
			}

			@Override
			public String getType() {
				return TempContent.currentType.toString();
			}
			
		};
		
		dao.addItem(new IDataEvent<Boolean>(){

			@Override
			public void onProcessFinish(int what, Boolean result) {
				Log.i("result", result.toString());
			}
			
		}, data);		
		
		dataAction.updateObject(new IDataEvent<Integer>(){

			@Override
			public void onProcessFinish(int what, Integer result) {
				Log.i("result", result.toString());
			}
			
		}, TempContent.sourceIndex, SourceIndex.class);
	}

}
