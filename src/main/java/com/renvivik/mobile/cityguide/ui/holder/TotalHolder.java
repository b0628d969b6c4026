/*
 * Tracks page views for analytics: onCreate saves a view-history entry and starts a timed "pv_"
 * event tagged with the previous page, and onPause ends that event and records this page as the
 * previous one.
 */
package com.renvivik.mobile.cityguide.ui.holder;

import android.content.Context;

import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.action.impl.ViewEventHistoryAction;
import com.umeng.analytics.MobclickAgent;

public abstract class TotalHolder {

	// 当前进入的资源

	protected abstract String getPageName();

	private String from() {
		// 上个进入的资源
		return TempContent.LAST_VISIT_PAGE == null ? "null" : TempContent.LAST_VISIT_PAGE;
	}

	public void onCreate(final Context context) {
		ViewEventHistoryAction.getInstance().saveHistory(getPageName(), "ViewHistory");
		MobclickAgent.onEventBegin(context, "pv_" + getPageName(), from());
	}

	public void onResume(final Context context) {
		MobclickAgent.onResume(context);
	}

	public void onPause(final Context context) {
		MobclickAgent.onPause(context);
		MobclickAgent.onEventEnd(context, "pv_" + getPageName(), from());
		// This runs after onEventEnd so the end event carries the same from() value that the begin
		// event used.
		TempContent.LAST_VISIT_PAGE = getPageName();
	}

}
