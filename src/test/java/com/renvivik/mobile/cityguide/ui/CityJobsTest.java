package com.renvivik.mobile.cityguide.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.server.GuideServer;
import com.renvivik.mobile.cityguide.ui.action.impl.CityListAction;
import com.renvivik.mobile.cityguide.ui.activity.MoreCity;
import com.renvivik.mobile.cityguide.ui.activity.MoreCityLoadAct;
import com.renvivik.mobile.cityguide.ui.service.DownloadMessageService;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The guides of other cities, from the home screen's 更多城市: J15b the server's list, a guide downloaded, offered for
 * install and cancelled; J16 a new city asked for.
 */
public class CityJobsTest extends ServerTestCase {

	private MoreCity more;

	private ListView cities;

	@Before
	public void openMoreCities() throws Exception {
		// the downloaded guides and their records go to APK_PATH (Welcome's lies outside the test's folder); the record
		// store that CityListAction keeps from its first use is made afresh, as in a new process
		TempContent.APK_PATH = folder.newFolder("apk").getPath() + "/";
		// Cleared before the screen is opened, because the screen's first use creates the record
		// store again.
		ReflectionHelpers.setStaticField(CityListAction.class, "cityListAction", null);
		// Android binds the download service that the screens of the list ask for
		DownloadMessageService service = Robolectric.setupService(DownloadMessageService.class);
		// The binder must be registered before the click below, because the screen binds the
		// service when it starts.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadMessageService.class),
				service.onBind(null));
		screen().findViewById(R.id.city_main_citylist).performClick();
		more = launch(MoreCity.class, nextStarted());
		cities = (ListView) more.findViewById(R.id.lvCanDownload);
	}

	/** The row of a city, or null; its own click listeners take the user's taps. */
	private static View city(ListView list, String name) {
		// Each call builds the rows again from the adapter, so repeated lookups see its current
		// state.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView city = (TextView) row.findViewById(R.id.tvCity);
			// Rows without a tvCity view are skipped.
			if (city != null && city.getText().toString().equals(name)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void anotherCityIsDownloadedOfferedForInstallAndCancelled() {
		// the server's list replaces the bundled one: 遵义 is new; the installed Guiyang guide is left out
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list comes from the server, so wait until its rows have replaced the bundled
				// ones.
				return city(cities, "遵义") != null;
			}
		});
		assertNull(city(cities, "贵阳"));
		city(cities, "遵义").performClick();
		// done: the rate reads 100% and, with the download no longer under way, is hidden; the screen has shown it
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView rate = (TextView) city(cities, "遵义").findViewById(R.id.tvRate);
				return rate.getText().toString().equals("100%") && rate.getVisibility() == View.GONE
						&& more.findViewById(R.id.more_load_rl).getVisibility() == View.VISIBLE;
			}
		});
		// A second tap on a finished row starts the install instead of a new download.
		city(cities, "遵义").performClick();
		Intent install = nextStarted();
		File apk = new File(TempContent.APK_PATH + "CityGuide_52.apk");
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());

		assertEquals(View.VISIBLE, more.findViewById(R.id.more_load_rl).getVisibility());
		// A single guide has been downloaded.
		assertEquals("1个城市", text(more, R.id.more_city_count));
		more.findViewById(R.id.more_load_rl).performClick();
		ListView loaded = (ListView) launch(MoreCityLoadAct.class, nextStarted()).findViewById(R.id.lvCanDownload);
		// getChildAt only sees rows that have been laid out; launch's setup makes the screen
		// visible first.
		loaded.getChildAt(0).performLongClick();
		assertEquals("取消安装/你确定要取消安装吗？", dialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, loaded.getAdapter().getCount());
		// Confirming the cancel removes the row and deletes the downloaded file.
		assertFalse(apk.exists());
	}

	@Test
	public void aNewCityIsAskedFor() {
		ListAdapter adapter = cities.getAdapter();
		// The ask-for-a-city button sits in the adapter's last row.
		adapter.getView(adapter.getCount() - 1, null, cities).findViewById(R.id.more_city_but).performClick();
		((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.more_dialog_et)).setText("拉萨");
		answer(AlertDialog.BUTTON_POSITIVE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "提交城市成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// This is the first PostCity request the server received.
		Map<String, String> asked = GuideServer.received("PostCity").get(0);
		assertEquals("拉萨", asked.get("city"));
		assertEquals(app.getPackageName(), asked.get("bundle"));
		// leaving the screen takes its letter overlay off the window
		View overlay = ReflectionHelpers.getField(more, "overlay");
		ShadowWindowManagerImpl window = Shadow.extract(more.getSystemService(Context.WINDOW_SERVICE));
		assertTrue(window.getViews().contains(overlay));
		// performDestroy is Activity's hidden method that runs onDestroy; it is called by
		// reflection.
		ReflectionHelpers.callInstanceMethod(more, "performDestroy");
		assertFalse(window.getViews().contains(overlay));
	}
}
