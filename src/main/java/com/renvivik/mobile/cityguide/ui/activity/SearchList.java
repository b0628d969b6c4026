/*
 * Shows search results for the current entity type as a list with a footer row that opens
 * MoreCity. SearchTemple runs the search and reports back through listHandler with the result list
 * in msg.obj; the handler picks an adapter by type and installs a click listener bound to that
 * same list. onStart reruns the search only when TempContent.isListNeedFresh is set, otherwise it
 * just refreshes the existing adapter. Picking a result stores it in TempContent and opens the
 * detail screen through UiHelper.startInfo.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.UiHelper;
import com.renvivik.mobile.cityguide.ui.adapter.ResourceListAdp;
import com.renvivik.mobile.cityguide.ui.adapter.ResourceListViewAdapter;
import com.renvivik.mobile.cityguide.ui.holder.SearchTemple;
import com.renvivik.mobile.cityguide.vo.SourceIndex;

import java.util.List;

public class SearchList extends DefaultActivity {
	final IOfflineDaoHolder dataHolder = Plugin.getOfflineDaoHolder();
	BaseAdapter listAdapter = null;

	/**
	 * Hooks for SearchTemple: a result size of 200, no content layout, and listHandler as the
	 * handler that receives results.
	 */
	SearchTemple searchTemple = new SearchTemple() {

		@Override
		public Activity getContext() {
			return SearchList.this;
		}

		@Override
		public Handler getContentHandler() {
			return listHandler;
		}

		@Override
		protected Long getResultSize() {
			return 200l;
		}

		@Override
		protected View getContentLayout() {
			return null;
		}

		@Override
		protected View getSearchLayout() {
			return findViewById(R.id.search_layout);
		}
	};
	final Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			final List<Object> result = (List<Object>) msg.obj;
			// Sight, merchant and hotel use ResourceListAdp; every other type, LINE included, uses
			// ResourceListViewAdapter.
			if (EntityType.SIGHT.equals(TempContent.currentType) || EntityType.MERCHANT.equals(TempContent.currentType) || EntityType.HOTEL.equals(TempContent.currentType)) {
				listAdapter = new ResourceListAdp(SearchList.this, result, result.size());
			} else {
				listAdapter = new ResourceListViewAdapter(SearchList.this, result, result.size());
			}

			View footer = LayoutInflater.from(SearchList.this).inflate(R.layout.list_tail, null);
			// A footer is inflated on every message but added only once, so repeated results don't
			// stack footers; it is added before setAdapter.
			if (getResourceListView().getFooterViewsCount() == 0) {
				getResourceListView().addFooterView(footer);
			}
			getResourceListView().setAdapter(listAdapter);
			getResourceListView().setOnItemClickListener(new SourceItemClickListener() {
				@Override
				public List<Object> getResult() {
					return result;
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultlist);
		searchTemple.resetLayout(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Adapter is null until the first results arrive, so nothing is refreshed before then.
		if (!TempContent.isListNeedFresh) {
			if (null != listAdapter) {
				listAdapter.notifyDataSetChanged();
			}
		} else {
			searchTemple.buildResourceListView();
		}
	}

	public ListView getResourceListView() {
		return (ListView) findViewById(R.id.data_list);
	}

	public abstract class SourceItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int location, long arg3) {
			// the footer row sits right after the last result
			if (location == getResult().size()) {
				startActivity(new Intent(SearchList.this, MoreCity.class));
			} else {
				SourceIndex current = (SourceIndex) getResult().get(location);
				TempContent.sourceIndex = current;
				// Type comes from the entry's table name, so a mixed result list opens the
				// matching detail screen.
				TempContent.currentType = EntityType.get(current.getTableName());
				UiHelper.startInfo();
			}
		}

		public abstract List<Object> getResult();
	}

	@Override
	protected String getPageName() {
		// Maps the type to an analytics page name; any type other than the four named gives
		// "mixed_list".
		return TempContent.currentType.equals(EntityType.HOTEL) ? "hotel_list" : TempContent.currentType.equals(EntityType.LINE) ? "line_list" : TempContent.currentType
				.equals(EntityType.SIGHT) ? "sight_list" : TempContent.currentType.equals(EntityType.MERCHANT) ? "merchant_list" : "mixed_list";
	}
}
