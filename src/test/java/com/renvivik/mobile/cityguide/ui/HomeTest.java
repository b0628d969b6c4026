/*
 * Tests the home screen, CityMain shown inside MainFrame, and the screens only it starts. Each
 * test starts from the frame AppTestCase launched, clicks a row by the text it shows, then checks
 * the intent the app started, or launches it and reads its views, WebView content, dialogs,
 * results or broadcasts. Running InitSer again counts as another start of the app, and
 * launchMainFrame builds a fresh frame; the statics they share carry state from one start to the
 * next, which the share and shortcut tests rely on.
 */
package com.renvivik.mobile.cityguide.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.core.entity.FileInfo;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.activity.CityMain;
import com.renvivik.mobile.cityguide.ui.activity.FAQActivity;
import com.renvivik.mobile.cityguide.ui.activity.IntroShanghai;
import com.renvivik.mobile.cityguide.ui.activity.ItineraryInfo;
import com.renvivik.mobile.cityguide.ui.activity.ItineraryList;
import com.renvivik.mobile.cityguide.ui.activity.MainFrame;
import com.renvivik.mobile.cityguide.ui.activity.SearchList;
import com.renvivik.mobile.cityguide.ui.activity.SettingsAct;
import com.renvivik.mobile.cityguide.ui.activity.Shortcut;
import com.renvivik.mobile.cityguide.ui.activity.Welcome;
import com.renvivik.mobile.cityguide.ui.activity.help.SettingsHelp;
import com.renvivik.mobile.cityguide.ui.activity.map.baidu.PoiSearchMapActivy;
import com.renvivik.mobile.cityguide.ui.service.InitSer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The home screen and what it alone starts: J2 home (with its download strip), J12 itineraries, J17 city intro, J18 FAQ,
 * J20 share, J21 exit, J22 desktop shortcut.
 */
public class HomeTest extends AppTestCase {

	/**
	 * Looks the id up in whichever screen MainFrame shows now, so the caller must be on CityMain.
	 */
	private ListView list(int id) {
		return (ListView) screen().findViewById(id);
	}

	@Test
	public void homeShowsTheCityAndOpensEachEntry() {
		assertEquals("贵阳", text(screen(), R.id.txtCityName));
		// the other entries are opened by the tests of their jobs
		clickRow(list(R.id.about_list), "离线数据");
		Intent settings = nextStarted();
		assertEquals(SettingsAct.class.getName(), settings.getComponent().getClassName());
		// The settings screen opened from here carries no "title" extra.
		assertNull(settings.getStringExtra("title"));

		// 地图 swaps MainFrame's embedded screen to the search map instead of starting an activity,
		// so it is awaited with waitForScreen.
		clickRow(list(R.id.text_list), "地图");
		waitForScreen(PoiSearchMapActivy.class);
		assertTrue(TempContent.isMap);
	}

	@Test
	public void downloadStripFollowsTheRunningDownloads() {
		View strip = screen().findViewById(R.id.city_probar_ll);
		assertEquals(View.GONE, strip.getVisibility());
		// a download under way in the settings screen, which lists its downloads in SettingsHelp
		FileInfo download = new FileInfo();
		download.setState(9);
		download.setRatio(50);
		download.setLength("2048");
		SettingsHelp.getInstance().addListFileInfo(download);
		// The home screen reads SettingsHelp's downloads when it resumes, so the frame is paused
		// and resumed after the download is added.
		frame.pause().resume();
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(50, ((ProgressBar) screen().findViewById(R.id.progressBar1)).getProgress());
		// Ratio 50 of a length of 2048 gives 1024 done, shown as 1K of 2K.
		assertEquals("正在下载 1K/2K", ((TextView) screen().findViewById(R.id.city_down_tv)).getText().toString());

		download.setState(3);
		download.setRatio(100);
		// No resume here: a second of main looper time has to be enough for the home screen to see
		// the finished download and hide the strip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, strip.getVisibility());
	}

	@Test
	public void itinerariesListAndOpenAnArticle() {
		clickRow(list(R.id.text_list), "网友攻略");
		ItineraryList itineraries = launch(ItineraryList.class, nextStarted());
		ListView rows = (ListView) itineraries.findViewById(R.id.lvItinerary);
		// The rows load in the background; the count line then reads the 3 articles.
		waitForRows(rows, 3);
		assertEquals("贵阳3篇最佳网友旅行攻略", itineraries.getCountTv().getText().toString());

		clickRow(rows, "贵阳美食地图：从早餐到夜宵");
		Intent article = nextStarted();
		// The default of true makes this fail if the extra is missing, so it checks the extra is
		// present and false.
		assertFalse(article.getBooleanExtra("FavState", true));
		// a reader's comment is shown as the text it is, not read as the page's markup
		TempContent.itinerary.setComments("[{\"nickname\":\"馋猫\",\"content\":\"人均<30元，<b>很划算</b>\"}]");
		ItineraryInfo info = launch(ItineraryInfo.class, article);
		String html = shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("贵阳美食地图：从早餐到夜宵") && html.contains("吃货小王"));
		assertTrue(html, html.contains("人均&lt;30元，&lt;b&gt;很划算&lt;/b&gt;"));
	}

	@Test
	public void cityIntroRowsOpenTheirArticles() {
		ListView about = list(R.id.about_list);
		waitForRows(about, 13);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < about.getCount(); i++) {
			rows.add(String.valueOf(about.getItemAtPosition(i)));
		}
		// String.valueOf of each item gives these texts, in this order.
		assertEquals("[贵阳概况, 历史沿革, 航空, 铁路, 市内交通, 贵阳美食, 特色小吃, 游玩推荐, 购物, 常见问题, 使用反馈, 分享给好友, 离线数据]",
				rows.toString());
		assertEquals("关于贵阳", ((TextView) screen().findViewById(R.id.tvAbout)).getText().toString());

		clickRow(about, "航空");
		Intent intent = nextStarted();
		// Each intro row maps to a catalog: 航空 to Traffic here, and below 特色小吃 to Food and 购物 to
		// Play.
		assertEquals("Traffic", intent.getStringExtra("catalog"));
		IntroShanghai intro = launch(IntroShanghai.class, intent);
		assertEquals("航空", ((TextView) intro.findViewById(R.id.g_head_top_tv)).getText().toString());
		String html = shadowOf((WebView) intro.findViewById(R.id.tvIntro)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("龙洞堡国际机场"));

		clickRow(about, "特色小吃");
		assertEquals("Food", nextStarted().getStringExtra("catalog"));
		clickRow(about, "购物");
		assertEquals("Play", nextStarted().getStringExtra("catalog"));
	}

	@Test
	public void faqShowsTheHelpPage() {
		clickRow(list(R.id.about_list), "常见问题");
		FAQActivity faq = launch(FAQActivity.class, nextStarted());
		assertEquals("常见问题", ((TextView) faq.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("file:///android_asset/help.html",
				shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl().trim());
	}

	@Test
	public void shareFromHomeAndOnTheThirdLaunch() {
		// The first start does not prompt to share.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		clickRow(list(R.id.about_list), "分享给好友");
		assertShareChooser(frame.get());

		// the app started twice more: the third launch asks to share
		new InitSer(app).start();
		new InitSer(app).start();
		settle();
		launchMainFrame();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享提示", shadowOf(prompt).getTitle().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertShareChooser(frame.get());
	}

	/** The chooser of ComSer.shareSNS, started by MainFrame for request 11, whose result MainFrame handles. */
	private void assertShareChooser(MainFrame mainFrame) {
		// The chooser is started for result by MainFrame itself, not its embedded child, so it is
		// read from the frame's queue.
		IntentForResult chooser = shadowOf(mainFrame).getNextStartedActivityForResult();
		assertEquals(11, chooser.requestCode);
		// The send intent travels inside the chooser as EXTRA_INTENT.
		Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("『贵阳城市指南』"));
	}

	@Test
	public void backReturnsHomeAndOnHomeAsksToExit() {
		frame.get().findSearchLayout().performClick();
		waitForScreen(SearchList.class);
		// Back on an embedded screen returns to CityMain without a dialog.
		screen().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForScreen(CityMain.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// On the home screen, back only asks to confirm, leaving the frame running.
		screen().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		assertEquals("确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(frame.get().isFinishing());
	}

	@Test
	public void desktopShortcutIsAddedOnceAndTheLauncherGetsOne() {
		// The INSTALL_SHORTCUT broadcast comes from the start's background work, so the test waits
		// for it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shortcut() != null;
			}
		});
		Intent install = shortcut();
		assertEquals("贵阳城市指南", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Welcome.class.getName(), target.getComponent().getClassName());
		// The broadcast log is cleared and the app started again; no new broadcast means the
		// shortcut is added only once.
		shadowOf(app).clearBroadcastIntents();
		new InitSer(app).start();
		settle();
		assertNull(shortcut());

		// A launcher asks Shortcut for a shortcut with ACTION_CREATE_SHORTCUT and must get
		// RESULT_OK with the shortcut intent.
		Shortcut launcher = Robolectric.buildActivity(Shortcut.class, new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(launcher).getResultCode());
		assertTrue(shadowOf(launcher).getResultIntent().hasExtra(Intent.EXTRA_SHORTCUT_INTENT));
	}

	/** The INSTALL_SHORTCUT broadcast the app sent, or null. */
	private Intent shortcut() {
		// Returns the first broadcast with the launcher's action and ignores all others.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				return sent;
			}
		}
		return null;
	}
}
