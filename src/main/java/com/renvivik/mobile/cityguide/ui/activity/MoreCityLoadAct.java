/*
 * Shows the cities that CityListAction reports as downloaded but not installed, and lets the user
 * delete them. onCreate inflates the layout and finds the ListView. onResume rebuilds the list
 * every time the page becomes visible, so it always comes from a fresh query. A long click on an
 * item picks a confirmation dialog by the item's file state, and confirming calls delDown, which
 * deletes through CityListAction and rebuilds the list.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.ui.action.impl.CityListAction;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.BindingActivity;
import com.renvivik.mobile.cityguide.ui.activity.dialog.AppDialog;
import com.renvivik.mobile.cityguide.ui.adapter.download.CityDownloadOperation;
import com.renvivik.mobile.cityguide.ui.adapter.download.CityListViewAdapter;
import com.renvivik.mobile.cityguide.ui.entity.CityDownloadInfo;

import java.util.List;

/**
 * 管理类页面：已下载数据
 */
public class MoreCityLoadAct extends BindingActivity {
	private ListView listView; // 可下载

	/**
	 * setContentView must run before initLay, because findViewById needs the inflated layout;
	 * listView stays null until then, and onResume depends on it being set.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_city_load);
		initLay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUI();
	}
	
	/** 删除下载项 */
	private void delDown(CityDownloadInfo cityDownloadInfo){
		// The list is rebuilt straight after the delete, so the removed entry leaves the screen
		// without waiting for the next onResume.
		CityListAction.getInstance().delApkData(cityDownloadInfo.getCityId(), cityDownloadInfo.getFileInfo());
		refreshUI();
	}

	/** 刷新界面 */
	private void refreshUI() {
		// A new helper and adapter are built on each refresh rather than updating the old ones;
		// the id list is handed to CityDownloadOperation, which fills the adapter.
		List<Integer> hadDownload = CityListAction.getInstance().getHaveDownloadNotInstall();
		CityDownloadOperation cityAdapterHelper = new CityDownloadOperation(
				hadDownload, this);
		CityListViewAdapter downloadingCityAdapter = new CityListViewAdapter(this) {
			protected void initLongClickEvent(int position,
					ViewHolder holder, final CityDownloadInfo cityDownloadInfo) {
				 // A state of 1 shows no dialog. State 2 uses showDelSetup, and any other value
				 // uses showDelDown; both call delDown on confirm.
				 if (cityDownloadInfo.getFileInfo().getState().intValue() == 1) {
				 } else if (cityDownloadInfo.getFileInfo().getState().intValue() == 2) {
					 AppDialog.showDelSetup(MoreCityLoadAct.this, 
							 new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
							delDown(cityDownloadInfo);
						 };
					 });
				 } else { // 删除下载
					 AppDialog.showDelDown(MoreCityLoadAct.this, 
							 new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
							delDown(cityDownloadInfo);
						 };
					 });
				 }
			}
		};
		// The adapter is filled before it is attached, so the ListView gets a complete adapter.
		cityAdapterHelper.initDownloadAdapter(downloadingCityAdapter);
		listView.setAdapter(downloadingCityAdapter);
	}

	/** 初始化 */
	private void initLay() {
		ViewUtil.setTitle(this, "已下载");
		listView = (ListView) findViewById(R.id.lvCanDownload);
	}
	
	@Override
	protected String getPageName() {
		return "city_load";
	}
}
