/*
 * Static map helpers: pick a resource's coordinates according to the TempContent.isBaiDu flag,
 * reject missing locations, and build and check the current city's offline .mbtiles path,
 * prompting a download when the file is absent.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.common.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.activity.SettingsAct;
import com.renvivik.mobile.cityguide.ui.entity.ContentType;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.util.FileUtil;

public class MapHelper {
	/**
	 * 其他的１，是否是台湾的．如果是台湾，就返回ｆａｌｓｅ,不坐标偏离处理
	 */
	public static boolean isBaiDu() {
		// True only when a city is set, its country name is "中国" and the city name is not "台北";
		// this differs from the TempContent.isBaiDu flag read by getLon and getLat.
		return TempContent.getCity() != null && TempContent.getCity().getCountryName().equals("中国") && !TempContent.getCityName().equals("台北");
	}

	public static float getLon(SourceIndex sIndex) {
		// Uses the g-prefixed longitude when the flag is set, otherwise the plain one.
		return TempContent.isBaiDu ? sIndex.getgLon() : sIndex.getLon();
	}

	public static boolean isContainsLocation(SourceIndex sIndex) {

		// Either coordinate equal to 0 or -1 counts as no location, e.g. lat 31.2 with lon 0
		// returns false.
		return getLat(sIndex) != 0f && getLon(sIndex) != 0f && getLat(sIndex) != -1f && getLon(sIndex) != -1f;
	}

	public static float getLat(SourceIndex sIndex) {
		return TempContent.isBaiDu ? sIndex.getgLat() : sIndex.getLat();

	}

	/**
	 * 监测地图文件状态，地图文件不存在时提示下载并返回 true
	 */
	public static boolean checkMapState(final Context context) {

		// Returns as soon as the dialog is shown, without waiting for the choice; confirming opens
		// SettingsAct titled with the Map content type.
		boolean isMissing = false;
		if (!isExistOsm()) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("您尚未下载地图数据包, 此功能无法使用. 马上去下载?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intentSet = new Intent(StaticContent.CONTEXT, SettingsAct.class);
							intentSet.putExtra("title", ContentType.Map.getTitle());
							context.startActivity(intentSet);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});
			alertDialog.show();
			isMissing = true;
		}
		return isMissing;
	}

	public static String getOsmName() {
		// Joins the city's English name and id, e.g. "Xian" and 12 give "Xian_12.mbtiles".
		return TempContent.getCity().geteName() + "_" + TempContent.getCityId().toString() + ".mbtiles";
	}

	public static boolean isExistOsm() {
		return FileUtil.exists(getOsmFullPath());
	}

	public static String getOsmFullPath() {
		// APP_FILE is concatenated directly, so it must already end with a path separator.
		return TempContent.APP_FILE + getOsmName();
	}

}
