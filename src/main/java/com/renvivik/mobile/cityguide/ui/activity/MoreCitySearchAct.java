/*
 * Searches cities as the user types and offers to submit a city name that has no match. Each
 * non-empty edit is trimmed and passed to CityListAction.searchCityList. Matching ids are shown
 * through a fresh CityDownloadOperation adapter; no match shows a panel naming the text and saves
 * it in cityName. The submit button validates that saved name and posts it through
 * CityListAction.postCity behind a loading indicator, which the success callback closes. cityName
 * is the state shared between the text watcher and the button.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivik.framework.util.Tools;
import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.ui.action.impl.CityListAction;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.BindingActivity;
import com.renvivik.mobile.cityguide.ui.adapter.download.CityDownloadOperation;
import com.renvivik.mobile.cityguide.ui.adapter.download.CityListViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 管理类页面：城市搜索 
 */
public class MoreCitySearchAct extends BindingActivity {
	private ListView listView; // 搜索结果列表
	private LinearLayout layNoList; // 搜索不到
	private TextView tvPost;
	/**
	 * Set only when a search finds nothing, so after a search with results it still holds the last
	 * unmatched text, or null if there was none.
	 */
	private String cityName;
	private boolean isOk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_city_search);
		initLay();
	}

	/** 界面初始化 */
	private void initLay() {
		listView = (ListView) findViewById(R.id.more_search_lv);
		layNoList = (LinearLayout) findViewById(R.id.more_search_ll);
		tvPost = (TextView) findViewById(R.id.more_search_post_tv);
		final EditText etSearch = (EditText) findViewById(R.id.more_search_et);
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					List<Integer> cityIds = CityListAction.getInstance().searchCityList(s.toString().trim());
					if(cityIds.size()>0){
						refreshList(cityIds);
					}else{
						cityName = s.toString().trim();
						noList(cityName);
					}
				}else{
					// Clearing the field hides both the result list and the no-result panel.
					layNoList.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
				}
			}
		});
		Button butPost = (Button) findViewById(R.id.more_search_but);
		butPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
    			MobclickAgent.onEvent(MoreCitySearchAct.this, "btn_city_post_search");
				Tools.keyboardOff(MoreCitySearchAct.this);
				// Validation checks the saved cityName, not the field's current text.
				if (checkParameters()){ 
					ViewUtil.showLoading(MoreCitySearchAct.this, "正在提交请稍后");
					CityListAction.getInstance().postCity(MoreCitySearchAct.this, cityName, new CityListAction.IPostCallBack() {
						@Override
						public void success() {
							ViewUtil.closeLoading(MoreCitySearchAct.this);
						}
					});
				}
			}
		});
	}

	/** 刷新搜索列表 */
	private void refreshList(List<Integer> cityIds) {
		listView.setVisibility(View.VISIBLE);
		layNoList.setVisibility(View.GONE);
		// Each search with results builds a new helper and adapter around its id list and replaces
		// the previous adapter.
		CityDownloadOperation cityAdapterHelper = new CityDownloadOperation(
				cityIds, this);
		CityListViewAdapter baseCityAdp = new CityListViewAdapter(MoreCitySearchAct.this);
		cityAdapterHelper.initDownloadAdapter(baseCityAdp);
		listView.setAdapter(baseCityAdp);
	}

	/** 搜索不到结果 */
	private void noList(String city) {
		listView.setVisibility(View.GONE);
		// For a city "abc" the panel reads 提交"abc"，让我们来为你制作.
		tvPost.setText("提交\"" + city + "\"，让我们来为你制作");
		layNoList.setVisibility(View.VISIBLE);
	}

	/** 提交前参数验证 */
	public boolean checkParameters() {
		// The name passes only if it is non-empty and longer than one character. For example, "A"
		// fails with a toast and "AB" passes. The result is also stored in isOk.
		String errorStr = "";
		isOk = false;

		if (!TextUtils.isEmpty(cityName) && cityName.length() > 1) {
			isOk = true;
		} else {
			errorStr = "提交城市名必须大于一个字符！";
		}
		if (!isOk) {
			Tools.showToast(this, errorStr);
		}
		return isOk;
	}
	
	@Override
	protected String getPageName() {
		return "city_search";
	}
}
