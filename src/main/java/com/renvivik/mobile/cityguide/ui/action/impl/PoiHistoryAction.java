/*
 * Records favourite and viewed points of interest, each a SourceIndex stored as JSON under a type
 * string and keyed by its id. Writes and removals go through the Plugin temp-data holder with
 * callbacks. Reads come in two forms: callback-based through the same holder, or blocking calls
 * that build a new TempDataDao and return directly. Stored records become SourceIndex objects
 * again through DataConvert.idata2SourceIndex.
 */
package com.renvivik.mobile.cityguide.ui.action.impl;

import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.activity.help.DataConvert;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.dao.tempdata.ITempDaoHolder;
import com.mobile.core.dao.tempdata.TempDataDao;
import com.mobile.core.entity.IData;
import com.mobile.core.entity.JsonUtil;
import com.mobile.core.event.IDataEvent;

import java.util.List;

/**
 * poi 的收藏与浏览记录
 *
 */
public class PoiHistoryAction {
	/**
	 * These evaluate to "SourceIndex_fav" and "SourceIndex_view", the record types written and
	 * queried below.
	 */
	public static String type_fav = SourceIndex.class.getSimpleName()+"_fav";
	public static String type_view = SourceIndex.class.getSimpleName()+"_view";
	private static PoiHistoryAction sourceIndexFavAction = new PoiHistoryAction();
	ITempDaoHolder dao = Plugin.getTempDaoHolder();

	public static PoiHistoryAction getInstance(){
		return sourceIndexFavAction;
	}

	public void favSourceIndex(IDataEvent<Boolean> dataEvent,SourceIndex sourceIndex){
		saveSourceIndex(dataEvent, sourceIndex, type_fav);
	}

	/**
	 * The JSON is captured at call time. The key is the id's string form, so sourceIndex.getId()
	 * must be non-null.
	 */
	private void saveSourceIndex(IDataEvent<Boolean> dataEvent,final SourceIndex sourceIndex,final String type){
		final String jsonString = JsonUtil.toJsonString(sourceIndex);

		IData data = new IData(){

			@Override
			public String getKey() {
				return sourceIndex.getId().toString();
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
	 * Removes the record only under the favourite type; a viewed record with the same id is kept.
	 */
	public void noFavSourceIndex(IDataEvent<Boolean> dataEvent,final SourceIndex sourceIndex){
		dao.removeItem(dataEvent,new IData(){

			@Override
			public String getKey() {
				return sourceIndex.getId().toString();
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

	/**
	 * Blocking variant that runs on the calling thread and returns the converted list directly.
	 */
	public List<SourceIndex> favSourceIndexs(){
		return getSourceIndexs(type_fav);
	}

	private List<SourceIndex> getSourceIndexs(final String type){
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
		// Skips the shared holder and queries a new TempDataDao synchronously.
		TempDataDao tempDataDao = new TempDataDao();
		return DataConvert.idata2SourceIndex(tempDataDao.getData(data));
	}

	public void favSourceIndexs(final IDataEvent<List<SourceIndex>> dataEvent){
		getSourceIndexs(dataEvent, type_fav);
	}

	private void getSourceIndexs(final IDataEvent<List<SourceIndex>> dataEvent,final String type){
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
				 dataEvent.onProcessFinish(what, DataConvert.idata2SourceIndex(result));
			}

		}, data);
	}


	/**
	 * Blocking favourite check that returns true when the synchronous query finds any favourite
	 * record for this id. The callback overload below gives the same answer and also treats a null
	 * result as false.
	 */
	public boolean getFavState(final SourceIndex sourceIndex){
		final String jsonString = JsonUtil.toJsonString(sourceIndex);

		IData data = new IData(){

			@Override
			public String getKey() {
				return sourceIndex.getId().toString();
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

		TempDataDao tdd=new TempDataDao();
		 return tdd.getData(data).size()==0?false:true;
	}


	public void getFavState(final IDataEvent<Boolean> dataEvent,final SourceIndex sourceIndex){
		final String jsonString = JsonUtil.toJsonString(sourceIndex);

		IData data = new IData(){

			@Override
			public String getKey() {
				return sourceIndex.getId().toString();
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


	public void viewSourceIndex(IDataEvent<Boolean> dataEvent,SourceIndex sourceIndex){
		saveSourceIndex(dataEvent, sourceIndex, type_view);
	}


	/**
	 * Viewed records go through the same DataConvert conversion as favourites.
	 */
	public void viewSourceIndexs(IDataEvent<List<SourceIndex>> dataEvent){
		getSourceIndexs(dataEvent, type_view);
	}
}
