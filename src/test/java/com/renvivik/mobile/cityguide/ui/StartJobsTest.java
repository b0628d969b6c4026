package com.renvivik.mobile.cityguide.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.core.dao.tempdata.TempSqlite;
import com.mobile.core.util.SharedUtil;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.server.GuideServer;
import com.renvivik.mobile.cityguide.ui.action.impl.ViewEventHistoryAction;
import com.renvivik.mobile.cityguide.ui.activity.CityMain;
import com.renvivik.mobile.cityguide.ui.activity.FilterCondition;
import com.renvivik.mobile.cityguide.ui.activity.MainFrame;
import com.renvivik.mobile.cityguide.ui.activity.SettingsAct;
import com.renvivik.mobile.cityguide.ui.activity.Welcome;
import com.renvivik.mobile.cityguide.ui.service.DBSer;
import com.renvivik.mobile.cityguide.ui.service.InitSer;
import com.renvivik.mobile.cityguide.ui.service.LocateSer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app started from its launcher activity Welcome, against the server: J1 the update check, the queued logs and
 * the download records an older version kept,
 * J15 the offline data, map and photos downloaded in the settings and the data used by the next start, J5 "my
 * location" found from the start's location fix.
 */
public class StartJobsTest extends ServerTestCase {

	/** Welcome keeps the app's files where a device has them, /data/data/<package>/files/: each test starts without. */
	@Before
	@After
	public void removeAppFiles() {
		// This runs before and after each test, so no files left by one test reach the next.
		delete(new File("/data/data/" + app.getPackageName() + "/files"));
	}

	private static void delete(File file) {
		// listFiles is null for a plain file or a missing directory, which ends the recursion.
		// Children go first because File.delete fails on a non-empty directory.
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	private static Welcome start() {
		// setup takes Welcome through create, start and resume, so its start-up work begins here.
		return Robolectric.buildActivity(Welcome.class).setup().get();
	}

	/** Waits for the MainFrame that the start opens and for its home screen. */
	private CityMain waitForHome() {
		// Replaces frame, so screen() reads the MainFrame of this start.
		frame = mainFrameAfterSplash();
		return (CityMain) screen();
	}

	private static String prompt(ViewGroup rows, int row) {
		return ((TextView) rows.getChildAt(row).findViewById(R.id.textView2)).getText().toString();
	}

	@Test
	public void anOlderAppIsOfferedTheUpdate() {
		// The server announces 2.0, so the app under test counts as older.
		GuideServer.setAppVersion("2.0");
		Welcome welcome = start();
		assertEquals("更新提醒/城市指南发布了新版本. 是否立即下载?", waitForDialog());
		// The positive answer opens the download in a browser and finishes Welcome.
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://m.guide-host.example/apk/CityGuide_33.apk", browser.getDataString());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void theSameVersionGoesHomeAndTheQueuedLogsAreSent() {
		// queued before this start: the page view of the home screen already shown, and a favourite's event
		ViewEventHistoryAction.getInstance().saveHistory("save_sight", ViewEventHistoryAction.eventTypeName);
		start();
		CityMain home = waitForHome();
		assertNull(dialog());
		assertEquals("贵阳", text(home, R.id.txtCityName));
		// Page and event logs arrive separately. Exactly two in all means neither is sent twice.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GuideServer.received("PageLog").size() + GuideServer.received("EventLog").size() == 2;
			}
		});
		assertEquals("home", GuideServer.received("PageLog").get(0).get("pageName"));
		assertEquals("save_sight", GuideServer.received("EventLog").get(0).get("eventName"));
	}

	@Test
	public void theFirstStartAfterAnUpdateMovesTheOldDownloadRecords() {
		// the records an older version kept in its history table, one per content type
		SQLiteDatabase old = TempSqlite.getInstance().getWritableDatabase();
		// Each key is the content type followed by "Download"; the third column repeats the type.
		old.execSQL("insert into history values ('0Download', 'Download', '0', '{\"ratio\":100,\"version\":1}')");
		old.execSQL("insert into history values ('1Download', 'Download', '1', '{\"ratio\":100,\"version\":2}')");
		old.execSQL("insert into history values ('2Download', 'Download', '2', '{\"ratio\":100,\"version\":3}')");
		// Without app_last_version, the start counts as the first after an update.
		SharedUtil.delPrefer(app, "app_last_version");
		new InitSer(app).start();
		assertEquals("{\"ratio\":100,\"version\":1}", SharedUtil.getPreferStr(app, "0Download"));
		assertEquals("{\"ratio\":100,\"version\":2}", SharedUtil.getPreferStr(app, "1Download"));
		// Type 2 is read back through DBSer, and the record itself serves as the failure message.
		assertTrue(new DBSer(app, 2).getDownStr(2), new DBSer(app, 2).getDownStr(2).contains("\"length\":\"100\""));
	}

	@Test
	public void aVersionReplyThatIsNotJsonStillGoesHome() throws Exception {
		// a network that answers every address with a page of its own, as a hotel's wifi login does
		GuideServer.stop();
		HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		portal.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] page = "<html>请先登录</html>".getBytes(StandardCharsets.UTF_8);
				// The length is that of the UTF-8 bytes, not of the characters.
				exchange.sendResponseHeaders(200, page.length);
				exchange.getResponseBody().write(page);
				exchange.close();
			}
		});
		portal.start();
		try {
			start();
			assertEquals("贵阳", text(waitForHome(), R.id.txtCityName));
		} finally {
			portal.stop(0);
		}
	}

	@Test
	public void settingsDownloadDataMapAndPhotosAndTheNextStartUsesTheData() {
		start();
		clickRow((ListView) waitForHome().findViewById(R.id.about_list), "离线数据");
		SettingsAct settings = launch(SettingsAct.class, nextStarted());
		final ViewGroup rows = (ViewGroup) settings.findViewById(R.id.setting_download_lay);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until none of the three rows still says it is checking.
				return !(prompt(rows, 0) + prompt(rows, 1) + prompt(rows, 2)).contains("检查更新中");
			}
		});
		for (int i = 0; i < 3; i++) {
			assertEquals("有可用更新", prompt(rows, i));
			rows.getChildAt(i).findViewById(R.id.imageView1).performClick();
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prompt(rows, 0).startsWith("更新于") && prompt(rows, 1).startsWith("更新于")
						&& prompt(rows, 2).startsWith("更新于");
			}
		});
		for (int i = 0; i < 3; i++) {
			assertEquals(100, ((ProgressBar) rows.getChildAt(i).findViewById(R.id.progressBar1)).getProgress());
		}
		assertTrue(new File(TempContent.APP_FILE + "guiyang_v2.sqlite").isFile());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "BaiduMapSdk/Mapdata/guiyang_1.dat").isFile());
		// the photo pack holds the pictures the database names: 甲秀楼's is 1021
		assertEquals(25, new File(TempContent.APP_FILE + "33/pics").list().length);
		assertTrue(new File(TempContent.APP_FILE + "33/pics/1021.jpg").isFile());

		// the next start, a new process, opens the downloaded database
		TempContent.setCity(null);
		start();
		assertEquals("贵阳", text(waitForHome(), R.id.txtCityName));
		assertEquals(TempContent.APP_FILE + "guiyang_v2.sqlite", TempContent.getDBFullPath());
	}

	@Test
	public void myLocationIsFoundInGuiyangFromTheFixOfTheStart() {
		// 30 km south-west of the centre: beyond the 20 km that count as in the city without the geocoder's answer
		gpsFix(26.35, 106.55);
		start();
		waitForHome();
		// The city name is set some time after the start, so it is waited for before the filter is
		// opened.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "贵阳市".equals(LocateSer.cityName);
			}
		});
		FilterCondition filter = openFilter(openList("餐馆", 3));
		clickRow((ListView) filter.findViewById(R.id.filter_loc_lv), "我的位置");
		// Choosing my location puts a CURRENT filter in place.
		assertTrue(TempContent.getFilters().containsKey(EntityType.CURRENT));
	}
}
