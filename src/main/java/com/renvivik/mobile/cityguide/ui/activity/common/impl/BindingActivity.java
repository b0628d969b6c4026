/*
 * Base activity that starts DownloadMessageService and binds to it for the activity's lifetime.
 * The service reference is kept in a static field shared by all subclasses. Download requests and
 * the re-registration of in-progress items go through that reference.
 */
package com.renvivik.mobile.cityguide.ui.activity.common.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.renvivik.mobile.cityguide.ui.activity.common.IDowloadBinding;
import com.renvivik.mobile.cityguide.ui.activity.common.IDownloadRegister;
import com.renvivik.mobile.cityguide.ui.entity.CityDownloadInfo;
import com.renvivik.mobile.cityguide.ui.service.DownloadMessageService;

/**
 * 绑定城市下载服务的Activity，下载请求和下载事件都交给服务
 */
public abstract class BindingActivity extends TotalActivity implements IDowloadBinding, IDownloadRegister {
	// 服务在离开页面后继续下载，再次进入时直接使用
	private static DownloadMessageService service;

	/**
	 * Binding is asynchronous, so for the first activity the field stays null until
	 * onServiceConnected runs after onCreate returns.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = ((DownloadMessageService.DownloadMessageBinder) binder).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared when the connection to the service is lost; registerEvent then returns
			// false.
			service = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, DownloadMessageService.class);
		// Started as well as bound, so the service keeps running after unbindService in onDestroy.
		startService(intent);
		bindService(intent, conn, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindService(conn);
		super.onDestroy();
	}

	public Context getContext() {
		return this;
	}

	public void doDownload(CityDownloadInfo info) {
		// Requires a connected service; unlike registerEvent it does not check for null.
		service.doDownload(info);
	}

	/**
	 * 把正在下载的项的事件重新注册到服务，服务未绑定时返回false
	 */
	public boolean registerEvent(CityDownloadInfo info) {
		if (service == null) {
			return false;
		}
		service.registerDownloadEvent(info);
		return true;
	}
}
