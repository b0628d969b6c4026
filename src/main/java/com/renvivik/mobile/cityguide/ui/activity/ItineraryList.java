/*
 * Lists the current city's itinerary guides and opens a tapped one in ItineraryInfo. Each start
 * runs initData, which chains the favourites call and then the query for all itineraries with
 * their favourite state, and posts the final list to startegyListHandler. The handler fills the
 * count label and the list adapter. A tap loads that itinerary's comments, stores the itinerary in
 * TempContent.itinerary and looks up its favourite state; only after that does it start
 * ItineraryInfo with the "FavState" extra.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.action.impl.ItineraryHistoryAction;
import com.renvivik.mobile.cityguide.ui.action.impl.ItineraryQueryAction;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;
import com.renvivik.mobile.cityguide.ui.adapter.ItineraryListItemAdapter;
import com.renvivik.mobile.cityguide.vo.Comment;
import com.renvivik.mobile.cityguide.vo.Itinerary;
import com.mobile.core.entity.JsonUtil;
import com.mobile.core.event.IDataEvent;

import java.util.List;

/**
 * @description 网友行程攻略列表页面
 * 
 */
public class ItineraryList extends TotalActivity {

	final IOfflineDaoHolder daoHolder = Plugin.getOfflineDaoHolder();
	ItineraryHistoryAction itineraryHistoryAction = ItineraryHistoryAction.getInstance();
	ItineraryQueryAction itineraryQueryAction = new ItineraryQueryAction();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.itinerarylist);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Loading in onStart rather than onCreate rebuilds the list every time the screen becomes
		// visible again, for example after coming back from ItineraryInfo.
		initData();
	}

	public void initData() {
		ViewUtil.setTitle(this, TempContent.getCityName() + "最佳网友旅行攻略");
		itineraryHistoryAction.getFavItinerarys(new IDataEvent<List<Itinerary>>() {

			public void onProcessFinish(int what,List<Itinerary> t) {
		
				// The query starts only inside the favourites callback, so the two requests run
				// one after the other, not in parallel.
				itineraryQueryAction.findAllItineraryWithFavState(new IDataEvent<List<Itinerary>>() {

					public void onProcessFinish(int what,List<Itinerary> itineraries) {
					
						// The list is handed to the Handler rather than applied to views here. The
						// Handler is created with this activity on the main thread and runs
						// handleMessage there.
						Message msg = new Message();
						msg.obj = itineraries;
						startegyListHandler.sendMessage(msg);
					}
				});
			}
		});
	}

	Handler startegyListHandler = new Handler() {
		public void handleMessage(Message msg) {
			final List<Itinerary> list = (List<Itinerary>) msg.obj;

			// A null list leaves the label and any earlier adapter unchanged. Otherwise a 12-item
			// list gives a label of the city name, then 12, then the guide text.
			if (list != null) {
				getCountTv().setText(TempContent.getCityName() + list.size() + "篇最佳网友旅行攻略");
				ItineraryListItemAdapter itineraryListItemAdapter = new ItineraryListItemAdapter(ItineraryList.this, list);
				getItineraryList().setAdapter(itineraryListItemAdapter);
				getItineraryList().setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						final Itinerary itinerary = list.get(position);
						daoHolder.getItineraryCommentList(new IDataEvent<List<Comment>>() {
							
							public void onProcessFinish(int what,List<Comment> comments) {
								// 初始化Itinerary评论信息
								itinerary.setComments(JsonUtil.list2String(comments));

								// The itinerary now carries its comments as a JSON string. It is
								// kept in the shared TempContent field, and that same field is
								// what getFavState receives.
								TempContent.itinerary = itinerary;

								itineraryHistoryAction.getFavState(new IDataEvent<Boolean>() {
									
									public void onProcessFinish(int what,Boolean favState) {
										Intent intent = new Intent(ItineraryList.this, ItineraryInfo.class);
										intent.putExtra("FavState", favState);
										startActivity(intent);
									}
								}, TempContent.itinerary);
							}
						}, itinerary.getId(), 0L, 30L);

					}
				});
			}
		}
	};

	public TextView getCountTv() {
		return (TextView) findViewById(R.id.tvCount);
	}

	public ListView getItineraryList() {
		return (ListView) findViewById(R.id.lvItinerary);
	}

	@Override
	protected String getPageName() {
		return "itinerary_list";
	}

}
