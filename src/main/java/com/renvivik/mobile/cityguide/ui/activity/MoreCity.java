/*
 * Lists the cities not yet installed, split by a domestic/foreign header tab, sorted with
 * OrderByCity and grouped under tname headings reachable from a letter index. The list text is
 * loaded from bundled assets or a saved file copy, then refreshed from the network. Every load or
 * tab change rebuilds the whole list through refreshUI. A banner counts downloaded but uninstalled
 * cities, and a footer button opens a dialog that validates and submits a new city name. A
 * floating overlay window shows the touched letter and is removed in onDestroy.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivik.framework.util.ListViewIndex;
import com.renvivik.framework.util.Tools;
import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.entity.CityNetData;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.action.impl.CityListAction;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.BindingActivity;
import com.renvivik.mobile.cityguide.ui.adapter.download.CityDownloadOperation;
import com.renvivik.mobile.cityguide.ui.adapter.download.CityListViewAdapter;
import com.renvivik.mobile.cityguide.ui.entity.CityDownloadInfo;
import com.renvivik.mobile.cityguide.ui.service.OrderByCity;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 下载更多城市
 */
public class MoreCity extends BindingActivity {
	/**
	 * Chooses which half of the city list refreshUI builds; only the header tabs change it.
	 */
	boolean isChina = true;// 是否国内城市
	private ListView listView;// 城市数据列表
	private View footer;
	private RelativeLayout relLoad;// 已下载未安装
	/**
	 * Set each time the submit dialog is inflated; checkParameters reads the latest one.
	 */
	TextView tvCity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_city);
		// initList must run before refreshUI, which uses listView, relLoad and overlay created
		// there.
		initList();
		// When the saved file exists, it replaces the bundled asset text, so a list fetched on an
		// earlier run wins.
		String result = FileUtil.readFileAssets2String(this, "citylist");
		if (FileUtil.exists(TempContent.APK_PATH + "citylist"))
			result = FileUtil.file2String(new File(TempContent.APK_PATH + "citylist"));
		CityListAction.initAllCityList(result);
		refreshUI();

		// The network check runs after the local list is shown. An empty response leaves the local
		// list in place; otherwise the text is saved for next time and the list is rebuilt.
		Plugin.getHttp4CityGuide().checkCityList(new IDataEvent<String>() {
			@Override
			public void onProcessFinish(int what, String result) {
				if (result.length() == 0)
					return;
				FileUtil.string2File(result, TempContent.APK_PATH + "citylist");
				CityListAction.initAllCityList(result);
				refreshUI();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds list and banner from the current CityListAction state on every resume; on first
		// launch this repeats the build onCreate just did.
		refreshUI();
	}

	private void showHaveDownloadNotInstall() {// 是否显示已下载未安装
		int finishLength = CityListAction.getInstance().getHaveDownloadNotInstall().size();
		// The banner shows only for a count above zero, for example 3 gives a count text with 3;
		// zero hides it with GONE so it takes no space.
		if (finishLength > 0) {
			relLoad.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.more_city_tvcount)).setText("已下载");
			((TextView) findViewById(R.id.more_city_count)).setText(String.valueOf(finishLength)+"个城市");
		} else {
			relLoad.setVisibility(View.GONE);
		}

	}

	private void refreshUI() {

		// 取得更多城市的列表
		List<Integer> allCityIds = CityListAction.getInstance().getAllCityNotInstall(isChina);
		// 排列集合
		OrderByCity comparator = new OrderByCity();
		Collections.sort(allCityIds, comparator);
		// 显示索引布局
		ListViewIndex listViewIndex = (ListViewIndex) findViewById(R.id.ListViewIndex);
		// Keeps only the first index found for each tname.
		final HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		// 获取城市拼音,记录每个拼音首次出现的位置
		List<String> tnameLsit = new Vector<String>();
		// Example: sorted tnames A, A, B give A to 0 and B to 2.
		for (int i = 0; i < allCityIds.size(); i++) {
			CityNetData item = CityListAction.allCitys.get(allCityIds.get(i));
			if (!tnameLsit.contains(item.getTname())) {
				tnameLsit.add(item.getTname());
				alphaIndexer.put(item.getTname(), i);
			}
		}
		listViewIndex.setOnTouchingLetterChangedListener(new ListViewIndex.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Letters with no city in the current list are ignored.
				if (alphaIndexer.get(s) != null) {
					int position = alphaIndexer.get(s).intValue();
					// One is added because the header view takes list position 0, so B at index 2
					// jumps to position 3.
					listView.setSelection(position + 1);
					overlay.setText(s);
					overlay.setVisibility(View.VISIBLE);
					// The letter overlay hides 500 ms after each hit.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// 取消显示
							overlay.setVisibility(View.GONE);
						}
					}, 500);

				}
			}

		});

		// 设置已下载未安装
		showHaveDownloadNotInstall();
		// 加入封装好的CityDownloadOperation（下载点击事件）
		CityDownloadOperation cityAdapterHelper = new CityDownloadOperation(allCityIds, this) {
			// The download helper's refresh hook updates only the banner, not the list rows.
			@Override
			protected void refreshUI() {
				showHaveDownloadNotInstall();
			}
		};
		// 设置城市ListView列表
		CityListViewAdapter baseCityAdp = new CityListViewAdapter(this) {
			@Override
			protected void initPinYinTitle(int position, com.renvivik.mobile.cityguide.ui.adapter.download.CityListViewAdapter.ViewHolder holder, CityDownloadInfo cityDownloadInfo) {
				String tname = CityListAction.allCitys.get(cityDownloadInfo.getCityId()).getTname();
				// A heading shows only on the row whose adapter position equals the first index of
				// its tname, so each group gets one heading.
				if (alphaIndexer.get(tname) != null && alphaIndexer.get(tname).intValue() == position) {
					holder.tvTitel2.setText(tname);
					holder.tvTitel2.setVisibility(View.VISIBLE);
				}
			}
		};
		// The helper is attached to the adapter before the adapter is set on the list.
		cityAdapterHelper.initDownloadAdapter(baseCityAdp);
		listView.setAdapter(baseCityAdp);
	}

	/** 初始化列表 */
	@SuppressLint("UseSparseArrays")
	private void initList() {
		ViewUtil.setTitle(this, "下载更多城市", "搜索", R.drawable.but_orange_10, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MoreCity.this, "btn_allcity_search");
				Intent it = new Intent(MoreCity.this, MoreCitySearchAct.class);
				startActivity(it);
			}
		});
		footer = LayoutInflater.from(this).inflate(R.layout.more_city_footer, null);
		Button butCity = (Button) footer.findViewById(R.id.more_city_but);
		butCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postCity();
			}
		});

		listView = (ListView) findViewById(R.id.lvCanDownload);
		// Header and footer are added here, before refreshUI sets any adapter.
		listView.addFooterView(footer);
		View head = LayoutInflater.from(this).inflate(R.layout.more_city_list_head, null);
		listView.addHeaderView(head);

		initTable(head);

		initIndexOverlay();

		relLoad = (RelativeLayout) findViewById(R.id.more_load_rl);
		relLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MoreCity.this, MoreCityLoadAct.class);
				startActivity(it);
			}
		});
	}

	private void initTable(View head) {
		final ImageView tab1 = (ImageView) head.findViewById(R.id.tab1);
		final ImageView tab2 = (ImageView) head.findViewById(R.id.tab2);
		tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MoreCity.this, "btn_city_china");
				// Each tab sets the flag, swaps both backgrounds and rebuilds the list for the
				// chosen side.
				isChina = true;
				tab1.setBackgroundResource(R.drawable.more_city_tab11);
				tab2.setBackgroundResource(R.drawable.more_city_tab20);

				refreshUI();
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MoreCity.this, "btn_city_foreign");
				isChina = false;
				tab2.setBackgroundResource(R.drawable.more_city_tab21);
				tab1.setBackgroundResource(R.drawable.more_city_tab10);

				refreshUI();
			}
		});
	}
	

	TextView overlay;
	private void initIndexOverlay() {
		// The overlay lives in its own window rather than the layout, so it floats over the list;
		// it starts invisible.
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.list_index_lay, null);
		overlay.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so touches pass through to the list and the letter
		// index.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, 
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	protected void onDestroy() {
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		// The overlay window is removed before super.onDestroy, since a window added through
		// WindowManager does not go away with the activity.
		super.onDestroy();
	}

	String cityName;
	private boolean isOk;
	private String errorStr;

	private void postCity() {
		View postCity = LayoutInflater.from(this).inflate(R.layout.more_city_dialog, null);
		tvCity = (TextView) postCity.findViewById(R.id.more_dialog_et);
		// Validation runs on Send; on failure a toast is shown and nothing is sent.
		new AlertDialog.Builder(this).setView(postCity).setPositiveButton("发送", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int whichButton) {
				MobclickAgent.onEvent(MoreCity.this, "btn_city_post");
				if (!checkParameters())
					return;
				// 发送城市信息
				CityListAction.getInstance().postCity(MoreCity.this, cityName, new CityListAction.IPostCallBack() {
					// The dialog is dismissed only in the success callback.
					@Override
					public void success() {
						dialog.dismiss();
					}
				});
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/** 校验参数 */
	public boolean checkParameters() {
		// The text must be non-empty, longer than one character and not already present. An
		// existing name fails even when long enough, and its message replaces the length message;
		// a single character fails on length.
		cityName = tvCity.getText().toString();
		isOk = false;
		if (!TextUtils.isEmpty(cityName) && cityName.length() > 1) {
			isOk = true;
		} else {
			errorStr = "提交城市名必须大于一个字符！";
		}

		// 检查城市是否已存在
		if (CityListAction.getInstance().checkCityNameExist(cityName)) {
			errorStr = "你提交的城市已存在！";
			isOk = false;
		}

		if (!isOk) {
			Tools.showToast(this, errorStr);
		}
		return isOk;
	}
	
	@Override
	protected String getPageName() {
		return "city_list";
	}
}
