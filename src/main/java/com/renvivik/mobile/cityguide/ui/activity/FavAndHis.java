/*
 * Shows the user's saved or recently viewed items as one list of itineraries and places. onResume
 * calls select with the tab number from the "tag" extra (1 for saved, 2 for history). initData
 * then fetches itineraries and keeps them in itineraryList, and only after that fetches place
 * indexes and posts them to listHandler. The handler merges both lists, sorts them with
 * OrderByFav, and shows either the list or an empty-state layout chosen by filterType. Item clicks
 * pass the chosen itinerary or place to the next screen through static TempContent fields rather
 * than intent extras.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.FavOrHisType;
import com.renvivik.mobile.cityguide.entity.FilterInfoUtil;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.UiHelper;
import com.renvivik.mobile.cityguide.ui.action.impl.ItineraryHistoryAction;
import com.renvivik.mobile.cityguide.ui.action.impl.PoiHistoryAction;
import com.renvivik.mobile.cityguide.ui.adapter.ResourceListViewAdapter;
import com.renvivik.mobile.cityguide.ui.service.OrderByFav;
import com.renvivik.mobile.cityguide.vo.Itinerary;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.FilterInfo;
import com.mobile.core.event.IDataEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavAndHis extends DefaultActivity {

	ListView listContent;
	LinearLayout listLayout;
	final IOfflineDaoHolder dataHolder = Plugin.getOfflineDaoHolder();
	ItineraryHistoryAction itineraryHistoryAction = ItineraryHistoryAction.getInstance();
	private FavOrHisType filterType = FavOrHisType.FAV;
	List<Itinerary> itineraryList = null;
	
	/**
	 * Tab number: 1 loads favourites and 2 loads history; for any other value select does nothing,
	 * so no list is loaded.
	 */
	int tag = 1;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, so tag has already
		// been read from the intent by this point.
		select(tag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favlist);
		
		TempContent.initFilters();	 // 初始化所有过滤器
		TempContent.initAllPriceChosenState();	// 初始化所有价格选择状态	
		TempContent.currentType = EntityType.ALL;
		
		initLayout();
		
		// 当前list第几个标签被按过
		tag = this.getIntent().getIntExtra("tag", 1);
	}
	
	/**
	 * 根据id触发标签事件
	 * @param id
	 */
	private void select(int id){
		// Sets filterType before loading, because listHandler and getPageName read it later to
		// pick the empty layout and the page name.
		if (id == 1) {
			filterType = FavOrHisType.FAV;
			initData(filterType);
		} else if (id == 2) {
			// Only the history tab reports an analytics event.
			MobclickAgent.onEvent(this, "view_history");
			
			filterType = FavOrHisType.HIS;
			initData(filterType);
		}
	}

	public void initLayout() {
		listContent = (ListView) findViewById(R.id.listContent);
		listLayout = (LinearLayout) findViewById(R.id.listLayout);
		
	}
	
	PoiHistoryAction poiHistoryAction = PoiHistoryAction.getInstance();

	public void initData(FavOrHisType favOrHisType) {
	
		// The two fetches are chained: itineraryList is assigned inside the first callback before
		// the second fetch starts, so it is already set when the handler merges it with the place
		// indexes.
		if(favOrHisType.equals(FavOrHisType.FAV)){
			
			itineraryHistoryAction.getFavItinerarys(
						new IDataEvent<List<Itinerary>>(){
			
							@Override
							public void onProcessFinish(int what, List<Itinerary> itinerarys) {
				
								itineraryList = itinerarys;
								
								poiHistoryAction.favSourceIndexs(new IDataEvent<List<SourceIndex>>() {

									@Override
									public void onProcessFinish(int what, List<SourceIndex> sourceIndexList) {
										TempContent.initFilters();	 // 初始化所有过滤器
										Message message = new Message();
										message.obj = sourceIndexList;
										// Only the place list travels in the message; the handler
										// reads the itineraries from the field. The message is
										// handled on the looper the handler was bound to.
										listHandler.sendMessage(message);
									}
								});
				
							}
						}
				);
			
		}else{
			
			// Mirrors the favourites branch, but uses the view-history sources for both
			// itineraries and places.
			itineraryHistoryAction.getViewItinerarys(
					new IDataEvent<List<Itinerary>>(){
		
						@Override
						public void onProcessFinish(int what, List<Itinerary> itinerarys) {
			
							itineraryList = itinerarys;
							
							poiHistoryAction.viewSourceIndexs(new IDataEvent<List<SourceIndex>>() {

								@Override
								public void onProcessFinish(int what, List<SourceIndex> sourceIndexList) {
									TempContent.initFilters();	     // 初始化所有过滤器
									Message message = new Message();
									message.obj = sourceIndexList;
									listHandler.sendMessage(message);
								}
							});
									
						}
					}
			);
		}
		
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so it runs on
	 * that thread's looper and can touch the views.
	 */
	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(final android.os.Message msg) {
			// Itineraries are added before places. For example, 2 itineraries and 3 places give 5
			// rows, which are then reordered by the sort below.
			final List<Object> result = new ArrayList<Object>();
			
			if( itineraryList != null ){
				result.addAll(itineraryList);
			}
			
			if(msg.obj != null)
				result.addAll((List<SourceIndex>)msg.obj);
			
			// When both sources are empty or null, the list view is swapped out for the favourites
			// or history placeholder.
			if (result.size() == 0) {
				listLayout.removeAllViews();
				View view = getDefaultLayout(filterType);
				listLayout.addView(view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			} else {
				// listContent is added back because an earlier empty render removed it from
				// listLayout.
				listLayout.removeAllViews();
				listLayout.addView(listContent, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			

				int length = 0;;
				if(result != null)
					length = result.size();
				

				OrderByFav comparator = new OrderByFav();
				// Sorts in place. The adapter and the click listener share this same list, so a
				// clicked position maps to the row that was shown.
				Collections.sort(result, comparator);
				
				ResourceListViewAdapter listAdapter = new ResourceListViewAdapter(
						FavAndHis.this, result, length);
				listContent.setAdapter(listAdapter);
				listContent.setOnItemClickListener(new SourceItemClickListener(){

					@Override
					public List<Object> getResult() {
						// Returns the sorted list captured by this render, so later re-renders do
						// not change what earlier positions point to.
						return result;
					}
				});
			}
		}
	};
	
	/**
	 * Inflates the empty-state layout for the given type; it returns null for any value other than
	 * FAV or HIS.
	 */
	public View getDefaultLayout(FavOrHisType filterType) {
		View defaultLayout = null;

		if (filterType.equals(FavOrHisType.FAV)) {
			LayoutInflater inflater = LayoutInflater.from(FavAndHis.this);
			defaultLayout = inflater.inflate(R.layout.default_fav, null);
		} else if (filterType.equals(FavOrHisType.HIS)) {
			LayoutInflater inflater = LayoutInflater.from(FavAndHis.this);
			defaultLayout = inflater.inflate(R.layout.default_his, null);
		}
		return defaultLayout;
	}

	// 直接跳转到详情
	public void directItem(SourceIndex data) {
		
		// The place travels through a static field that the info screen started by UiHelper is
		// expected to read.
		TempContent.sourceIndex = data;
		UiHelper.startInfo(FavAndHis.this);
	}
		
	/**
	 * Row click handler; each render supplies its own result list through getResult.
	 */
	public abstract class SourceItemClickListener implements AdapterView.OnItemClickListener {
		
		public abstract List<Object> getResult();
		
		
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int location, long arg3) {
			final Object object = getResult().get(location);
			
			if( object instanceof Itinerary ){
				
				Itinerary itinerary = (Itinerary)object;
				TempContent.itinerary = itinerary;
				
				// The favourite state is looked up asynchronously, and ItineraryInfo is started
				// only from the callback. It receives the flag as the "FavState" extra and reads
				// the itinerary from TempContent.itinerary.
				itineraryHistoryAction.getFavState(new IDataEvent<Boolean>(){

					@Override
					public void onProcessFinish(int what, Boolean favState) {
						Intent intent = new Intent(FavAndHis.this,
								ItineraryInfo.class);
						intent.putExtra("FavState", favState);
						startActivity(intent);
					}
				}
				, TempContent.itinerary);
				
				return;
			}
			
			SourceIndex sourceIndex = (SourceIndex)object;
			
			// An index with order 0 only installs an ALL-type filter built from it and does not
			// navigate; any other order sets the current type from the table name and opens the
			// detail screen.
			if(sourceIndex.getOrder()==0){
				TempContent.currentType = EntityType.ALL;
				FilterInfo fi = FilterInfoUtil
						.getInstance(sourceIndex);
				TempContent.putFilterInfo(EntityType.ALL, fi);
			}else{
				TempContent.currentType = EntityType.get(sourceIndex
						.getTableName());
				directItem(sourceIndex);
			}
		}
	}
	
	@Override
	protected String getPageName() {
		return filterType.equals(FavOrHisType.FAV) ? "saved"
				: "recent";
	}

}
