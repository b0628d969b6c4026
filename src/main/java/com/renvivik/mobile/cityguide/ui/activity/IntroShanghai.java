/*
 * Shows a titled city introduction in a web view. It loads the first intro whose title matches the
 * "title" extra and renders its HTML; if nothing matches, the page is empty. The analytics page
 * name comes from the "catalog" extra.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.dao.ResourceDao;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;
import com.renvivik.mobile.cityguide.vo.Intro;

import java.util.List;

public class IntroShanghai extends TotalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_shanghai);
		
		WebView webIntro = (WebView) findViewById(R.id.tvIntro);
		webIntro.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		String title = getIntent().getStringExtra("title");
		// Only the first intro found for the title is used.
		List<Intro> intros = new ResourceDao().findIntrosByTitle(title);	
		
		String content = "";
		if(intros != null && !intros.isEmpty()){
			Intro intro = intros.get(0);
			content = intro.getContent();
		}
				
		// A null base URL means the HTML is shown without a base address for relative links; empty
		// content gives a blank page.
		webIntro.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		
		ViewUtil.setTitle(this, title);
	}

	@Override
	protected String getPageName() {
		String catalog = getIntent().getStringExtra("catalog");
		
		// Maps the catalog to a page name: "BackGround", "Traffic" and "Food" get their own names,
		// and a missing or unknown catalog falls back to "profile".
		return null == catalog ? "profile"
				: catalog.equals("BackGround") ? "background"
				: catalog.equals("Traffic") ? "traffic"
				: catalog.equals("Food") ? "food"
				: "profile";
	}

}
