/*
 * Activity group that hosts tabs whose content is a child activity started from an Intent.
 * onCreate builds the TabHost from the layout, and setIntent adds tabs to it, so tabs can only be
 * added after onCreate has run.
 */
package com.renvivik.framework.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.renvivik.mobile.cityguide.guiyang33.R;

public class BaseTabCust extends ActivityGroup {
	public final BaseTabCust mthis = this;
	public TabHost gTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.g_tab_top);
		gTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Passing the local activity manager is what lets tab content be given as an Intent.
		gTabHost.setup(this.getLocalActivityManager());
		gTabHost.setPadding(0, 0, 0, 0);
		gTabHost.getTabWidget();
	}

	public void setIntent(Intent it, int layout, int layoutId, int tabId, int id) {
		View view = LayoutInflater.from(mthis).inflate(layout, null);
		LinearLayout ll = (LinearLayout) view.findViewById(layoutId);
		View tab = view.findViewById(tabId);
		// The inflated layout is used only to supply the indicator view; the tab tag is the id as
		// a string.
		ll.removeAllViews();
		gTabHost.addTab(gTabHost.newTabSpec("" + id).setIndicator(tab)
				.setContent(it));
	}
}
