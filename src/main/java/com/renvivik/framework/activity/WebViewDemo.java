/*
 * Sets the layout, web view and a fixed URL before super.onCreate, so the Intent path is skipped
 * and that page loads.
 */
package com.renvivik.framework.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.renvivik.mobile.cityguide.guiyang33.R;

public class WebViewDemo extends BaseWebView {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.base_web);
		gWebView = (WebView) findViewById(R.id.webview);
		gUrl = "http://www.google.cn";
		super.onCreate(savedInstanceState);
	}
}
