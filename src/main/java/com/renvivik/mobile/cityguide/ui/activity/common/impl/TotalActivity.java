/*
 * Base activity that forwards its create, resume and pause callbacks to a TotalHolder, after the
 * superclass callback has run. Each subclass supplies the page name the holder uses.
 */
package com.renvivik.mobile.cityguide.ui.activity.common.impl;

import android.app.Activity;
import android.os.Bundle;

import com.renvivik.mobile.cityguide.ui.holder.TotalHolder;

public abstract class TotalActivity extends Activity {

	/**
	 * The anonymous holder hands its page name request back to the concrete activity's
	 * getPageName.
	 */
	TotalHolder total = new TotalHolder() {
		protected String getPageName() {
			return TotalActivity.this.getPageName();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		total.onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		total.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		total.onPause(this);
	}

	protected abstract String getPageName();

}
