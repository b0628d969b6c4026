/*
 * Shows the help page bundled in the app's assets in a WebView, titled 常见问题.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;

/**
 *常见问题 
 */
public class FAQActivity extends TotalActivity{

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout);
		
		WebView webView = (WebView) findViewById(R.id.webView);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		
		// The page is loaded from the APK's assets folder through the file URL scheme, not from
		// the network.
		webView.loadUrl(" file:///android_asset/help.html ");
		tvTitle.setText("常见问题");
	}
	@Override
	protected String getPageName() {
		return "qa";
	}

}
