/*
 * Runs the app's startup tasks in order from one context: version update, shortcut creation,
 * online config refresh, location start and the start counter. desktopIcon looks up a marker
 * record in the temp DAO. Only when the lookup returns nothing does it broadcast an
 * install-shortcut intent and store the marker, so later launches skip the shortcut.
 */
package com.renvivik.mobile.cityguide.ui.service;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.activity.Welcome;
import com.mobile.core.dao.tempdata.ITempDaoHolder;
import com.mobile.core.entity.IData;
import com.mobile.core.event.IDataEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class InitSer {
	private Context mthis;

	public InitSer(Context con) {
		this.mthis = con;
	}

	// 生命周期，程序开始
	public void start() {
		localInit();
	}

	// 生命周期，程序初始化
	private void localInit() {
		// 版本更新
		ComSer.getInstance().updateVer(mthis);
		// 添加桌面快捷方式
		desktopIcon();
		// 更新在线参数
		MobclickAgent.updateOnlineConfig(this.mthis);

		// startLocation uses LocateSer.mLocClient, so LocateSer.initLocation must run before
		// start(); otherwise this throws a NullPointerException.
		LocateSer.startLocation(mthis);
		ComSer.getInstance().getStartNbr(mthis);
	}

	/**
	 * Set when the object is constructed, so the DAO is ready before desktopIcon runs.
	 */
	private ITempDaoHolder dao = Plugin.getTempDaoHolder();
	// 插入桌面快捷方式
	private void desktopIcon() {
		// The marker record (type dialog, key 001, value true) is used both as the lookup argument
		// and as the item stored afterwards.
		final IData data = new IData() {
			@Override
			public String getType() {
				return "dialog";
			}
			@Override
			public String getString() {
				return "true";
			}
			@Override
			public String getKey() {
				return "001";
			}
		};
		dao.getData(new IDataEvent<List<IData>>() {
			@Override
			public void onProcessFinish(int what, List<IData> result) {
				if(result==null||result.size()==0)
				{
					// The duplicate extra set to false asks the launcher not to add a second copy.
					// The shortcut opens the Welcome activity.
					final Intent shortcutintent = new Intent(
							"com.android.launcher.action.INSTALL_SHORTCUT");
					// 快捷方式名称
					shortcutintent.putExtra("duplicate", false);
					shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
							mthis.getString(mthis.getApplicationInfo().labelRes));
					final Parcelable icon = Intent.ShortcutIconResource.fromContext(
							mthis.getApplicationContext(),
							mthis.getApplicationInfo().icon);
					shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
					shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
							new Intent(mthis.getApplicationContext(),Welcome.class));
					// 发送广播
					mthis.sendBroadcast(shortcutintent);
					// The marker is stored only after the broadcast, so the next launch finds it
					// and sends nothing.
					dao.addItem(null, data);
				}
			}
			
		}, data);
	}
}
