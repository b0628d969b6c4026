package com.renvivik.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvivik.framework.util.Tools;
import com.renvivik.mobile.cityguide.guiyang33.R;

//base_web.xml,g_head.xml
public class BaseWebView extends BaseActivity {
	public WebView gWebView;
	public String gUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		if (gWebView != null && gUrl != null && (gUrl.contains("http:") || gUrl.contains("https:")
				|| gUrl.contains("file://"))) {
			Tools.setWebView(BaseWebView.this, gWebView, gUrl);
		}
	}

	private void init() {
		Intent intent = getIntent();
		// The Intent path is used only when no subclass has set gUrl; it sets the layout and the
		// optional "title" text.
		if (gUrl == null) {
			// Without a "url" extra no layout is set and gWebView stays null, so onCreate loads
			// nothing.
			if (intent.getStringExtra("url") != null) {
				gUrl = intent.getStringExtra("url");
				setContentView(R.layout.base_web);
				gWebView = (WebView) findViewById(R.id.webview);
				if (intent.getStringExtra("title") != null) {
					String title = intent.getStringExtra("title");
					TextView txtTitle = (TextView) findViewById(R.id.g_head_top_tv);
					txtTitle.setText(title);
				}
			}
		}
	}

	@Override
	protected String getPageName() {
		return "none";
	}
}
