/*
 * Shows keyword search results as a list and sends a tapped result either to a filtered list or to
 * a detail screen. The SearchTemple subclass supplies this activity's views, a result size of 200
 * and listHandler, which receives the result list as the Message object. onCreate builds the
 * layout and puts the keyword passed in the intent into the search box.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.FilterInfoUtil;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.UiHelper;
import com.renvivik.mobile.cityguide.ui.adapter.FilterListViewAdapter;
import com.renvivik.mobile.cityguide.ui.holder.SearchTemple;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.FilterInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @description 关键词搜索用的list界面
 * 
 */
public class KeyResultList extends DefaultActivity {

	SearchTemple searchTemple = new SearchTemple() {
		public Activity getContext() {
			return KeyResultList.this;
		}

		public Handler getContentHandler() {
			return listHandler;
		}

		@Override
		protected View getSearchLayout() {
			return findViewById(R.id.search_layout);
		};

		@Override
		protected View getContentLayout() {
			return LayoutInflater.from(KeyResultList.this).inflate(R.layout.list4all, null);
		}

		@Override
		protected Long getResultSize() {
			return 200l;
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, which is why this
		// call comes first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.resultlist);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		searchTemple.resetLayout(true);
		// The launching intent must carry extras with a "keyWorld" entry; if either is missing, a
		// null is dereferenced here and onCreate throws.
		String keyWorld = getIntent().getExtras().get("keyWorld").toString();
		searchTemple.getKeyworldEt().setText(keyWorld);
	}

	final Handler listHandler = new Handler() {

		public void handleMessage(Message msg) {
			final List<SourceIndex> result = (List<SourceIndex>) msg.obj;
			// Each message builds a new adapter and a new click listener over the same list, so a
			// clicked position always indexes the list being shown.
			final ListAdapter listAdapter = new FilterListViewAdapter(KeyResultList.this, result, 1);
			getResourceListView().setAdapter(listAdapter);
			getResourceListView().setOnItemClickListener(new SourceItemClickListener() {
				public List<SourceIndex> getResult() {
					return result;
				}
			});
		}
	};

	public ListView getResourceListView() {
		return (ListView) findViewById(R.id.data_list);
	}

	public abstract class SourceItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
			MobclickAgent.onEvent(KeyResultList.this, "search_resultlist_enter");

			SourceIndex si = getResult().get(location);
			// Filters are reset before either branch runs, so each tap starts from whatever state
			// initFilters sets up.
			TempContent.initFilters();
			// order 为 0 时按筛选条件进入列表，否则进入详情
			if (si.getOrder() == 0) {
				FilterInfo fi = FilterInfoUtil.getInstance(si);
				TempContent.putFilterInfoByCurrentType(fi);
				MainFrame.goListOrMap();
			} else {
				TempContent.sourceIndex = si;
				TempContent.currentType = EntityType.get(si.getTableName());
				UiHelper.startInfo();
			}
		}

		/**
		 * Supplies the list that a clicked position is looked up in; listHandler overrides it to
		 * return the list carried by its current message.
		 */
		public abstract List<SourceIndex> getResult();
	};

	@Override
	protected String getPageName() {
		return "mixed_list";
	}


}
