/*
 * Queues page-view and event logs in a local TempDataDao and later uploads them through
 * Plugin.getHttp4CityGuide(). saveHistory stores one record per call, keyed by the current time,
 * with the name and network type joined by a comma. sendLog reads every record of one type, sends
 * each one and deletes it when the server callback fires. The type string chooses between pageLog
 * and eventLog.
 */
package com.renvivik.mobile.cityguide.ui.action.impl;

import com.renvivik.mobile.cityguide.ui.Plugin;
import com.mobile.core.dao.tempdata.TempDataDao;
import com.mobile.core.entity.IData;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.AppUtil;
import com.mobile.core.util.DateUtil;

import java.util.List;

public class ViewEventHistoryAction {
	public static final String viewTypeName = "ViewHistory";
	public static final String eventTypeName = "EventHistory";
	
	final static ViewEventHistoryAction viewEventHistoryAction = new ViewEventHistoryAction();
	
	public static ViewEventHistoryAction getInstance(){
		return viewEventHistoryAction;
	}
	
	private TempDataDao dao = new TempDataDao();
	
	public void sendLog(final String typeName){
		// The read is synchronous, and each record is sent as its own request. A record whose
		// callback never fires stays stored and is sent again on the next call.
		List<IData> datas = getAllHistory(typeName);
		
		for(int i=0;i < datas.size();i++){
			final IData data = datas.get(i);
			// Names passed to saveHistory must not contain commas, because strs[0] is read as the
			// name and strs[1] as the network type.
			String[] strs = data.getString().split(",");
			// Any type other than viewTypeName is sent as an event log.
			if(typeName.equals(viewTypeName)){
				Plugin.getHttp4CityGuide().pageLog(new IDataEvent<String>(){

					@Override
					public void onProcessFinish(int what, String result) {
						// The record is deleted by its time key whenever the callback fires,
						// whatever the result string holds.
						delHistory(data.getKey(), typeName);
					}
				},strs[0], data.getKey(), strs[1], "", "");
			}else{
				Plugin.getHttp4CityGuide().eventLog(new IDataEvent<String>(){

					@Override
					public void onProcessFinish(int what, String result) {
						delHistory(data.getKey(), typeName);
					}
					
				},strs[0], data.getKey(), strs[1], "", "");
			}
		}
		
		
	}
	
	private void delHistory(final String time,final String typeName){
		IData data = new IData(){

			@Override
			public String getKey() {
				return time;
			}

			@Override
			public String getString() {
				return null;
			}

			@Override
			public String getType() {
				return typeName;
			}
			
		};
		dao.removeItem(data);
	}
	
	private List<IData> getAllHistory(final String typeName){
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
				return typeName;
			}
			
		};
		return dao.getData(data);
	}
	
	/**
	 * Returns "wifi", "wwan" or "offline" based on AppUtil's network checks.
	 */
	private String getNetType(){
		 if(AppUtil.checkNetWork()){
			 if(AppUtil.isWifi()){
				return "wifi";
			 }else{
				 return "wwan";
			 }
		 }else{
				return "offline";
		 }
	}
	
	/**
	 * getKey and getString are evaluated when the DAO reads them, so the time key and network type
	 * reflect that moment.
	 */
	public void saveHistory(final String name,final String typeName){
		IData data = new IData(){

			@Override
			public String getKey() {
				return DateUtil.getNow();
			}

			@Override
			public String getString() {
				return name+","+getNetType();
			}

			@Override
			public String getType() {
				return typeName;
			}
			
		};
		dao.addItem(data);
	}
}
