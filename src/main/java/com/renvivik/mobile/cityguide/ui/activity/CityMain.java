/*
 * Home screen activity. Its fixed discovery list either opens the itinerary list, or sets the
 * shared list state in TempContent and calls MainFrame.goListOrMap. In its about list, each row
 * opens the paired intent or starts sharing. City introduction entries requested through the
 * offline DAO are inserted at the top of the about list as each result arrives. While resumed, a
 * one-second loop shows download progress from SettingsHelp.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.activity.help.ListHeightUtils;
import com.renvivik.mobile.cityguide.ui.activity.help.SettingsHelp;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.vo.Intro;
import com.mobile.core.event.IDataEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：当前城市、发现（各类列表、攻略、地图）、关于城市（城市介绍、常见问题、反馈、分享、离线数据）
 */
public class CityMain extends DefaultActivity {
	/**
	 * Row texts; position i pairs with DISCOVERY_TYPES[i], so both arrays must keep the same
	 * length and order.
	 */
	private static final String[] DISCOVERY = { "景点", "餐馆", "酒店", "自助游线路", "网友攻略", "地图" };
	// 对应的列表类型，网友攻略为null
	private static final EntityType[] DISCOVERY_TYPES = { EntityType.SIGHT, EntityType.MERCHANT, EntityType.HOTEL,
			EntityType.LINE, null, EntityType.MAP };

	IOfflineDaoHolder daoHolder = Plugin.getOfflineDaoHolder();
	SettingsHelp settingsHelp = SettingsHelp.getInstance();
	/**
	 * aboutTitles and aboutIntents are parallel lists: index i of each describes the same row, and
	 * every insertion keeps them aligned.
	 */
	List<String> aboutTitles = new ArrayList<String>();
	// 关于城市各行要启动的页面，分享为null
	List<Intent> aboutIntents = new ArrayList<Intent>();
	/**
	 * Backed directly by aboutTitles, so changes to that list show after notifyDataSetChanged.
	 */
	ArrayAdapter<String> aboutAdapter;
	ListView aboutList;
	/**
	 * Count of intro rows inserted so far; each new intro goes at this index, below earlier intros
	 * and above the fixed rows, e.g. after two intros the next goes to index 2 and the FAQ row
	 * moves to index 3.
	 */
	int introCount = 0;

	Handler proBarHandler = new Handler();
	// 下载进度条：有下载时每秒刷新
	Runnable proBarRefresh = new Runnable() {
		public void run() {
			settingsHelp.initRation();
			if (settingsHelp.getIsRun()) {
				((ProgressBar) findViewById(R.id.progressBar1)).setProgress(settingsHelp.getCountRation());
				((TextView) findViewById(R.id.city_down_tv)).setText(settingsHelp.getSizeStr());
				findViewById(R.id.city_probar_ll).setVisibility(View.VISIBLE);
				// Reschedules itself only while a download runs; once it stops the bar hides and
				// the loop ends until the next onResume.
				proBarHandler.postDelayed(this, 1000);
			} else {
				findViewById(R.id.city_probar_ll).setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById, including those in initDiscovery and
		// initAbout.
		setContentView(R.layout.city_main);
		((TextView) findViewById(R.id.txtCityName)).setText(TempContent.getCityName());
		((TextView) findViewById(R.id.tvAbout)).setText("关于" + TempContent.getCityName());
		findViewById(R.id.city_main_citylist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CityMain.this, MoreCity.class));
			}
		});
		initDiscovery();
		initAbout();
		// 第三次启动时提示分享，结果由MainFrame处理
		ComSer.getInstance().shareStart(getParent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs once immediately so the bar is correct on return; from here it keeps itself going
		// with postDelayed.
		proBarRefresh.run();
	}

	@Override
	protected void onPause() {
		// Stops the refresh loop while the activity is not in front.
		proBarHandler.removeCallbacks(proBarRefresh);
		super.onPause();
	}

	private void initDiscovery() {
		ListView textList = (ListView) findViewById(R.id.text_list);
		textList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, DISCOVERY));
		// Sizes the list to its rows; the about list repeats this in IntroEvent whenever rows are
		// added.
		ListHeightUtils.setListViewHeightBasedOnChildren(textList);
		textList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The user-guide row, position 4, has no type and opens ItineraryList directly.
				if (DISCOVERY_TYPES[position] == null) {
					startActivity(new Intent(CityMain.this, ItineraryList.class));
					return;
				}
				// The TempContent fields are set in this order before MainFrame.goListOrMap is
				// called.
				TempContent.initFilters();
				TempContent.currentType = DISCOVERY_TYPES[position];
				// isMap is true only for the map row, position 5.
				TempContent.isMap = EntityType.MAP.equals(DISCOVERY_TYPES[position]);
				MainFrame.goListOrMap();
			}
		});
	}

	private void initAbout() {
		// Fixed rows are added before the adapter exists; intro rows later go in front of them.
		addAbout("常见问题", new Intent(this, FAQActivity.class));
		addAbout("使用反馈", new Intent(this, FeedbackAct.class));
		// A null intent marks the share row, which the click listener handles separately.
		addAbout("分享给好友", null);
		addAbout("离线数据", new Intent(this, SettingsAct.class));
		aboutList = (ListView) findViewById(R.id.about_list);
		aboutAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, aboutTitles);
		aboutList.setAdapter(aboutAdapter);
		ListHeightUtils.setListViewHeightBasedOnChildren(aboutList);
		aboutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes aboutIntents because that list is kept parallel to the
				// adapter's titles.
				Intent intent = aboutIntents.get(position);
				if (intent == null) {
					// Sharing starts on the parent activity, the same one passed to shareStart.
					ComSer.getInstance().shareSNS(getParent());
				} else {
					startActivity(intent);
				}
			}
		});
		// 同一个daoHolder依次执行，结果按背景、交通、吃、玩的顺序返回
		daoHolder.findBackGroundIntro(new IntroEvent("BackGround"));
		daoHolder.findTrafficIntro(new IntroEvent("Traffic"));
		daoHolder.findFineFoodIntro(new IntroEvent("Food"));
		daoHolder.findPlayIntro(new IntroEvent("Play"));
	}

	private void addAbout(String title, Intent intent) {
		aboutTitles.add(title);
		aboutIntents.add(intent);
	}

	/**
	 * 城市介绍：每条一行，排在关于城市的前面
	 */
	class IntroEvent implements IDataEvent<List<Intro>> {
		/**
		 * Passed unchanged as the catalog extra of every intent this event builds.
		 */
		String catalog;

		IntroEvent(String catalog) {
			this.catalog = catalog;
		}

		@Override
		public void onProcessFinish(int what, List<Intro> intros) {
			// Each intro becomes one row, e.g. with two background intros at 0 and 1 a traffic
			// intro goes to index 2, pushing the fixed rows down.
			for (Intro intro : intros) {
				Intent intent = new Intent(CityMain.this, IntroShanghai.class);
				intent.putExtra("title", intro.getTitle());
				intent.putExtra("catalog", catalog);
				// Inserting at introCount and then incrementing it keeps titles and intents at the
				// same index.
				aboutTitles.add(introCount, intro.getTitle());
				aboutIntents.add(introCount++, intent);
			}
			aboutAdapter.notifyDataSetChanged();
			ListHeightUtils.setListViewHeightBasedOnChildren(aboutList);
		}
	}

	@Override
	protected String getPageName() {
		// Identifies this page as "home" to DefaultActivity.
		return "home";
	}
}
