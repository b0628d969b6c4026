/*
 * Keeps two collections of Itinerary objects in the temp-data store, favourites and viewed
 * history, told apart by a type string and keyed by the itinerary id. Saving stores the itinerary
 * as JSON; reading rebuilds each Itinerary from that JSON; favourite state is a lookup by id under
 * the favourite type. Results reach callers through IDataEvent callbacks, on the single instance
 * from getInstance().
 */
package com.renvivik.mobile.cityguide.ui.action.impl;

import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.vo.Itinerary;
import com.mobile.core.dao.tempdata.ITempDaoHolder;
import com.mobile.core.entity.IData;
import com.mobile.core.entity.JsonUtil;
import com.mobile.core.event.IDataEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐线路的收藏与回看
 *
 */
public class ItineraryHistoryAction {
	/**
	 * These resolve to "Itinerary_fav" and "Itinerary_view". They are the record types in the
	 * store, so a new value would no longer match records saved under the old one.
	 */
	public static String type_fav = Itinerary.class.getSimpleName() + "_fav";
	public static String type_view = Itinerary.class.getSimpleName() + "_view";
	ITempDaoHolder dao = Plugin.getTempDaoHolder();


	private ItineraryHistoryAction(){}

	private static ItineraryHistoryAction itineraryFavAction = new ItineraryHistoryAction();

	public static ItineraryHistoryAction getInstance(){
		return itineraryFavAction;
	}

	/**
	 * 按类型保存推荐线路
	 */
	private void saveItinerary(final IDataEvent<Boolean> dataEvent,final Itinerary strategy,final String type){
		// The JSON is captured at call time. The key is strategy.getId().toString(), so the id
		// must be non-null.
		final String jsonString = JsonUtil.toJsonString(strategy);

		IData data = new IData(){
			@Override
			public String getKey() {
				return strategy.getId().toString();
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

		dao.addItem(dataEvent, data);
	}

	/**
	 * 按类型获取已保存的推荐线路
	 */
	private void getItinerarys(final IDataEvent<List<Itinerary>> dataEvent,final String type){
		// Only the type narrows this query; the key and body are empty strings.
		IData data = new IData(){

			@Override
			public String getKey() {
				return "";
			}

			@Override
			public String getString() {
				return "";
			}

			@Override
			public String getType() {
				return type;
			}
		};

		dao.getData(new IDataEvent<List<IData>>(){

			@Override
			public void onProcessFinish(int what, List<IData> result) {
				// Each stored record becomes a new Itinerary filled from its JSON body, in the
				// order the DAO returned them. The caller receives the DAO's what code.
				List<Itinerary> strategys = new ArrayList<Itinerary>();
				for(IData iData:result){
					Itinerary strategy = new Itinerary();
					JsonUtil.toBean(iData.getString(), strategy);
					strategys.add(strategy);
				}
				dataEvent.onProcessFinish(what, strategys);
			}

		}, data);
	}

	/**
	 * 收藏
	 */
	public void favItinerary(IDataEvent<Boolean> dataEvent,Itinerary strategy){
		saveItinerary(dataEvent, strategy, type_fav);
	}

	/**
	 * 取消收藏
	 */
	public void noFavItinerary(IDataEvent<Boolean> dataEvent,final Itinerary itinerary){
		// Removes only the favourite record for this id; a viewed-history record with the same id
		// stays.
		dao.removeItem(dataEvent,new IData(){
			@Override
			public String getKey() {
				return itinerary.getId().toString();
			}

			@Override
			public String getString() {
				return null;
			}

			@Override
			public String getType() {
				return type_fav;
			}

		});
	}

	public void viewItinerary(IDataEvent<Boolean> dataEvent,Itinerary itinerary){
		saveItinerary(dataEvent, itinerary, type_view);
	}

	public void getFavItinerarys(IDataEvent<List<Itinerary>> dataEvent){
		getItinerarys(dataEvent, type_fav);
	}

	/**
	 * Reports true when the favourite query for this id returns at least one record, and false
	 * when the result is null or empty.
	 */
	public void getFavState(final IDataEvent<Boolean> dataEvent,final Itinerary itinerary){
		final String jsonString = JsonUtil.toJsonString(itinerary);

		IData data = new IData(){
			@Override
			public String getKey() {
				return itinerary.getId().toString();
			}

			@Override
			public String getString() {
				return jsonString;
			}

			@Override
			public String getType() {
				return type_fav;
			}

		};

		dao.getData(new IDataEvent<List<IData>>(){

			@Override
			public void onProcessFinish(int what, List<IData> result) {
				if(result != null && result.size() > 0){
					dataEvent.onProcessFinish(what, true);
				}else{
					dataEvent.onProcessFinish(what, false);
				}
			}

		}, data);
	}

	/**
	 * Wrapping the callback in FavItineraryDataEvent also fills in each viewed itinerary's
	 * favourite flag. As a result, the caller can be notified twice.
	 */
	public void getViewItinerarys(final IDataEvent<List<Itinerary>> dataEvent){
		getItinerarys(new ItineraryQueryAction.FavItineraryDataEvent(){

			@Override
			IDataEvent<List<Itinerary>> getDataEvent() {
				return dataEvent;
			}

		}, type_view);
	}
}
