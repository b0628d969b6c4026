/*
 * Checks the framework behaviour that the app's jobs depend on, under Robolectric. Asynchronous
 * calls go through ModuleManager's run-as-new-thread proxies, which report to an Event callback;
 * its await drains the main looper until a result code arrives, and get turns that into a blocking
 * read. Items are built by item and printed by text, so results are compared as one string. The
 * other tests call the HTTP, file, zip, string and device helpers directly against temporary files
 * and a local guide server.
 */
package com.renvivik.mobile.cityguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mobile.core.dao.tempdata.ITempDaoHolder;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.entity.IData;
import com.mobile.core.entity.JsonUtil;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.module.ModuleManager;
import com.mobile.core.util.StrUtil;
import com.mobile.core.util.ZipUtil;
import com.renvivik.framework.util.ArrayUtil;
import com.renvivik.framework.util.FileUtil;
import com.renvivik.framework.util.HttpUtil;
import com.renvivik.framework.util.Tools;
import com.renvivik.mobile.cityguide.http.IHttp4CityGuide;
import com.renvivik.mobile.cityguide.server.GuideServer;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.entity.IZip4Thread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The rules of the app's framework that the jobs rest on: the thread proxy of Plugin, the temp store, bean JSON, the
 * photo downloads' result codes, the helpers of framework.util and of com.mobile.core.util.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

	/**
	 * Gives each test its own empty directory for zips, downloads and output, removed afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		// Sets the static context shared by the core classes to the Robolectric application before
		// every test.
		StaticContent.CONTEXT = RuntimeEnvironment.getApplication();
	}

	@Test
	public void tempStoreKeepsOneItemPerTypeAndKeyInCallOrder() {
		// Two writes to Download/2 leave only the last one. A type-only query then returns
		// Download/2 and Download/0 in call order and leaves out the appinfo item.
		ITempDaoHolder dao = ModuleManager.getRunAsNewThreadInstance(ITempDaoHolder.class);
		dao.addItem(null, item("Download", "2", "old"));
		dao.addItem(null, item("Download", "2", "new"));
		dao.addItem(null, item("Download", "0", "map"));
		dao.addItem(null, item("appinfo", "0001", "123"));
		assertEquals("[Download/2/new]", text(get(dao, item("Download", "2", null))));
		assertEquals("[Download/2/new, Download/0/map]", text(get(dao, item("Download", null, null))));

		Event<Boolean> removed = new Event<Boolean>();
		dao.removeItem(removed, item("Download", "2", null));
		// The removal is awaited before the next read, so that read sees its effect.
		assertEquals(Boolean.TRUE, removed.await());
		assertEquals("[Download/0/map]", text(get(dao, item("Download", "", null))));
	}

	@Test
	public void unzipRunsOnTheProxyThreadAndReportsFailureAsWhatOne() throws Exception {
		// An empty file is not a valid archive. The callback gets what 1 and null data instead of
		// an exception.
		IZip4Thread zip = ModuleManager.getRunAsNewThreadInstance(IZip4Thread.class);
		File notZip = folder.newFile("map.zip");
		Event<String> failed = new Event<String>();
		zip.unZip(failed, notZip.getPath(), folder.getRoot() + "/out/");
		assertNull(failed.await());
		assertEquals(1, failed.what);

		File good = folder.newFile("data.zip");
		// The entry sits under pkg, but the unzip is given the folder name Mapdata, so the file
		// must end up at out/Mapdata/a.dat. Whatever precedes the named folder in the entry path
		// is dropped; the returned string serves only as the assertion message.
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(good));
		out.putNextEntry(new ZipEntry("pkg/Mapdata/a.dat"));
		out.write(7);
		out.close();
		Event<String> done = new Event<String>();
		zip.unZip(done, good.getPath(), folder.getRoot() + "/out/", "Mapdata");
		String result = done.await();
		assertEquals(0, done.what);
		assertTrue(result, new File(folder.getRoot(), "out/Mapdata/a.dat").isFile());
	}

	@Test
	public void fileInfoSurvivesItsJsonAsTheDownloadLogStoresIt() throws Exception {
		FileInfo info = new FileInfo();
		info.setFileName("guiyang.sqlite");
		info.setDir("/data/files/");
		info.setRatio(100);
		info.setVersion(3);
		info.setOldVersion(2);
		info.setLength("100");
		info.setUpdateTime("2024-05-01 10:00:00");
		// Serialises the bean as the download log keeps it, then rebuilds it from a Download item
		// carrying that JSON. Identical JSON after the round trip shows that no field, oldVersion
		// included, is lost or renamed.
		String json = JsonUtil.toJsonString(info);
		assertEquals(2, new JSONObject(json).getInt("oldVersion"));
		FileInfo back = FileInfo.newInstance(item("Download", "0", json));
		assertEquals(json, JsonUtil.toJsonString(back));
		assertEquals(Integer.valueOf(100), back.getRatio());
		assertEquals(Integer.valueOf(2), back.getOldVersion());
		assertEquals("guiyang.sqlite", back.getFileName());
	}

	@Test
	public void aDownloadThatFailsIsNotReportedAsDoneAndLeavesNoFile() throws Exception {
		String dir = folder.getRoot() + "/pics/";
		GuideServer.start();
		try {
			// None of three failures may count as success. A picture the running server lacks
			// gives -1, a relative address with no host gives -1, and a stream that breaks after
			// 3000 bytes gives null and must leave no partial 1021.jpg.
			assertEquals(-1, new HttpUtil().downFile("http://m.guide-host.example/pics/none.jpg", dir, null));
		} finally {
			GuideServer.stop();
		}
		assertEquals(-1, new HttpUtil().downFile("pics/1021.jpg", dir, null));
		InputStream broken = new InputStream() {
			int left = 3000;

			public int read() throws IOException {
				if (left-- <= 0) {
					throw new IOException("connection reset");
				}
				return 1;
			}
		};
		assertNull(new FileUtil().inputToFile(dir, "1021.jpg", broken));
		assertFalse(new File(dir, "1021.jpg").exists());
	}

	@Test
	public void helpersReadOnePairMapsWakeWithoutHoldingAndCountFastMobileNetworks() {
		// a map string of one pair
		assertEquals("{a=true}", ArrayUtil.hashMapStrBol("{a=true}").toString());
		assertEquals("{a=1}", ArrayUtil.hashMapStrInt("{a=1}").toString());
		assertEquals("{a=x}", ArrayUtil.hashMapStr("{a=x}").toString());
		// waking the screen holds no wake lock afterwards
		Tools.wake(RuntimeEnvironment.getApplication());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// a fast mobile network is one
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setBackgroundDataSetting(true);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		assertTrue(Tools.checkWifiOR3G(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void coreProxiesStringsAndZipsFollowTheirRules() throws Exception {
		// a proxy answers Object's own methods, as a log line or a set asks them
		ITempDaoHolder dao = ModuleManager.getRunAsNewThreadInstance(ITempDaoHolder.class);
		IHttp4CityGuide http = Plugin.getHttp4CityGuide();
		assertTrue(dao.equals(dao) && http.equals(http) && !dao.equals(http));
		assertEquals(dao.hashCode(), dao.hashCode());
		assertTrue(dao.toString() != null && http.toString() != null);
		// a nickname of ten Chinese characters is twenty letters long; a dotted address of a subdomain is an email
		assertTrue(StrUtil.validateStrByLength("黔灵山公园甲秀楼青岩", 20));
		assertTrue(StrUtil.isEmail("xiao.ming@mail.example.com"));
		assertFalse(StrUtil.isEmail("xiaoming@example"));
		// a folder of the archive goes into a target given without its last separator; what lies outside is left
		File tiles = folder.newFile("tiles.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tiles));
		out.putNextEntry(new ZipEntry("Mapdata/"));
		out.putNextEntry(new ZipEntry("Mapdata/a.dat"));
		out.write(7);
		out.putNextEntry(new ZipEntry("readme.txt"));
		out.close();
		// The folder is passed with its trailing slash and the target without one; the separator
		// between them still has to appear in the result.
		ZipUtil.unZip(tiles.getPath(), folder.getRoot() + "/tiles", "Mapdata/");
		assertTrue(new File(folder.getRoot(), "tiles/Mapdata/a.dat").isFile());
		assertFalse(new File(folder.getRoot(), "tiles/readme.txt").exists());
	}

	/**
	 * Turns the asynchronous getData into a blocking read. It waits for the proxy's answer and
	 * returns the list, failing after ten seconds without one.
	 */
	private static List<IData> get(ITempDaoHolder dao, IData query) {
		Event<List<IData>> event = new Event<List<IData>>();
		dao.getData(event, query);
		return event.await();
	}

	/**
	 * Renders each item as type/key/string in list order, so a whole result, order included, is
	 * checked with one string such as [Download/2/new, Download/0/map].
	 */
	private static String text(List<IData> list) {
		List<String> out = new ArrayList<String>();
		for (IData d : list) {
			out.add(d.getType() + "/" + d.getKey() + "/" + d.getString());
		}
		return out.toString();
	}

	/**
	 * Builds the smallest IData the store needs. The same shape serves as a stored item and as a
	 * query, with key or string passed as null where the test leaves them open.
	 */
	private static IData item(final String type, final String key, final String string) {
		return new IData() {
			public String getType() {
				return type;
			}

			public String getKey() {
				return key;
			}

			public String getString() {
				return string;
			}
		};
	}

	/** A callback that records what the proxy hands back on the main looper. */
	static class Event<T> implements IDataEvent<T> {
		/**
		 * Starts at -1 so that await can tell no callback has arrived yet; the codes the proxy
		 * reports in these tests are 0 and 1.
		 */
		int what = -1;
		T data;

		public void onProcessFinish(int what, T data) {
			this.what = what;
			this.data = data;
		}

		/**
		 * Polls for up to ten seconds and drains the paused main looper each round, because the
		 * proxy delivers onProcessFinish there; without idle the callback would never run.
		 */
		T await() {
			long deadline = System.currentTimeMillis() + 10000;
			while (what == -1 && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.yield();
			}
			assertTrue("no result", what != -1);
			return data;
		}
	}
}
