/*
 * Static helpers that show the app's fixed prompts, each building a fresh DialogUtil and passing
 * on the caller's Context and one click listener. Titles, messages and button labels are
 * hard-coded here, while list entries come from DataCfg. No state is kept between calls.
 */
package com.renvivik.mobile.cityguide.ui.activity.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.renvivik.framework.util.DialogUtil;
import com.renvivik.mobile.cityguide.ui.adapter.MapDialogAdp;
import com.renvivik.mobile.cityguide.ui.config.DataCfg;

public class AppDialog {

	public static void showMapDialog(Context mthis,
			DialogInterface.OnClickListener okClick) {
		// The list rows come from DataCfg's map dialog data, wrapped in MapDialogAdp, and okClick
		// is handed to the custom list dialog.
		MapDialogAdp adapter = new MapDialogAdp(mthis,
				DataCfg.getMapDialogData());
		DialogUtil du = new DialogUtil();
		du.showCustomList(mthis, "在地图上显示", adapter, okClick);
	}

	public static void showShareDialog(Context mthis,
			DialogInterface.OnClickListener okClick) {
		DialogUtil du = new DialogUtil();
		du.showTipDialog(mthis, "分享提示",
				"把驴评城市指南分享给你的好友，让大家一起来体验便捷的旅行！", okClick);
	}

	public static void showFeedSuccess(Context mthis,
			DialogInterface.OnClickListener okClick) {
		DialogUtil du = new DialogUtil();
		// By the argument pattern used throughout, this passes no title, one confirm label, no
		// negative label and icon 0, which means no icon resource.
		du.showTipDialog(mthis, null, "发送成功谢谢反馈！", okClick, "确定", null, 0);
	}

	public static void showRegisterSuccess(Context mthis,
			DialogInterface.OnClickListener okClick) {
		DialogUtil du = new DialogUtil();
		du.showTipDialog(mthis, "注册成功!", "欢迎使用驴评城市指南！", okClick, "确定", null, 0);
	}

	public static void showRegisterFail(Context mthis,
			DialogInterface.OnClickListener okClick) {
		DialogUtil du = new DialogUtil();
		du.showTipDialog(mthis, "注册失败！", "昵称已被占用/请阅读注册协议！", okClick, "确定", null,
				0);
	}

	public static void showNoNet(Context mthis,
			DialogInterface.OnClickListener okClick) {
		DialogUtil du = new DialogUtil();
		// This is the only tip dialog here whose positive label is a retry action, paired with a
		// cancel label, so the caller's listener should expect a retry.
		du.showTipDialog(mthis, "提交失败！", "请检查你的网络链接！", okClick, "重试", "取消", 0);
	}

	public static void showCommentSuccess(Context mthis,
			DialogInterface.OnClickListener okClick) {
		DialogUtil du = new DialogUtil();
		du.showTipDialog(mthis, "提交成功!", "点评提交成功！", okClick, "确定", null, 0);
	}

	public static void showComHotType(Context mthis, int select,
			DialogInterface.OnClickListener okClick) {
		DialogUtil du = new DialogUtil();
		// select is the index preselected in the single-choice list of hot types from DataCfg.
		du.showSingleChoice(mthis, "选择类型", DataCfg.getComHotTypeData(), select,
				okClick);
	}

	public static void showDetBooking(Context mthis,
			DialogInterface.OnClickListener okClick) {
		DialogUtil du = new DialogUtil();
		// The first booking entry is preselected; the trailing arguments give one positive label
		// and leave the other two null.
		du.showSingleChoice(mthis, "预定", DataCfg.getDetBookingName(), 0, okClick,
				"拨打", null,null);
	}

	public static void showDelete(Context mthis,
			DialogInterface.OnClickListener okClick) {
		DialogUtil du = new DialogUtil();
		// The confirmations from here on add the platform alert icon and a negative label next to
		// the positive one.
		du.showTipDialog(mthis, "确定要删除吗？", null, okClick, "删除", "取消",
				android.R.drawable.ic_dialog_alert);
	}

	public static void showExitApp(Context mthis,
			DialogInterface.OnClickListener okClick) {
		DialogUtil du = new DialogUtil();
		du.showTipDialog(mthis, "确定要退出吗？", null, okClick, "确定", "取消",
				android.R.drawable.ic_dialog_alert);
	}

	public static void showDelDown(Context mthis,
			DialogInterface.OnClickListener okClick) {
		DialogUtil du = new DialogUtil();
		du.showTipDialog(mthis, "取消下载", "你确定要取消下载吗？", okClick, "是", "否",
				android.R.drawable.ic_dialog_alert);
	}

	public static void showDelSetup(Context mthis,
			DialogInterface.OnClickListener okClick) {
		DialogUtil du = new DialogUtil();
		du.showTipDialog(mthis, "取消安装", "你确定要取消安装吗？", okClick, "是", "否",
				android.R.drawable.ic_dialog_alert);
	}
}
