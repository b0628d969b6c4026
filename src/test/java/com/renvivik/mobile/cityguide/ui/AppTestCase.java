package com.renvivik.mobile.cityguide.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.FileUtil;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.activity.CityMain;
import com.renvivik.mobile.cityguide.ui.activity.FilterCondition;
import com.renvivik.mobile.cityguide.ui.activity.MainFrame;
import com.renvivik.mobile.cityguide.ui.activity.SearchList;
import com.renvivik.mobile.cityguide.ui.activity.help.SettingsHelp;
import com.renvivik.mobile.cityguide.ui.config.DataCfg;
import com.renvivik.mobile.cityguide.ui.service.InitSer;
import com.renvivik.mobile.cityguide.ui.service.LocateSer;
import com.renvivik.mobile.cityguide.vo.City;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as its start leaves it: Welcome's steps done (InitSer, the storage paths, the bundled Guiyang database, the
 * city), then MainFrame launched, which shows the home screen. Helpers wait for the app's background threads, click
 * rows and follow the activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.EmbeddedActivityShadow.class)
public abstract class AppTestCase {

	/**
	 * Robolectric's ShadowActivity answers getParent() from a field of its own that LocalActivityManager never sets:
	 * an activity embedded in MainFrame gets its real parent back.
	 */
	@Implements(Activity.class)
	public static class EmbeddedActivityShadow extends ShadowActivity {
		/**
		 * Robolectric fills this with the activity being shadowed, so the field and the real
		 * object are the same instance.
		 */
		@RealObject
		Activity activity;

		@Implementation
		protected Activity getParent() {
			// mParent is Activity's own field, which LocalActivityManager sets when it embeds a
			// child; a top-level activity gets null here.
			return ReflectionHelpers.getField(activity, "mParent");
		}
	}

	/**
	 * Each test gets a new folder, deleted afterwards, so the copied database and downloads never
	 * carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected Application app;

	protected ActivityController<MainFrame> frame;

	@Before
	public void startApp() throws Exception {
		// Must run before any ActivityGroup launches children, which includes MainFrame in
		// launchMainFrame.
		embedActivitiesInGroups();
		app = RuntimeEnvironment.getApplication();
		StaticContent.CONTEXT = app;
		resetStaticState();
		// The storage paths below are set after InitSer has run, so the test's folder is what the
		// app uses from here on.
		new InitSer(app).start();
		TempContent.APP_FILE = folder.getRoot() + "/";
		TempContent.DB_PATH = TempContent.APP_FILE;
		TempContent.DB_NAME = FileUtil.getSqliteName(app, ".sqlite");
		// Copies the bundled database into the test's folder; a false result fails the test here
		// rather than at a later query.
		assertTrue(TempContent.initOfflineDB(app));
		// A one-element array, because the anonymous callback can only capture a final local; the
		// result arrives on the main looper, which waitFor idles.
		final City[] city = new City[1];
		Plugin.getOfflineDaoHolder().findFirstCity(new IDataEvent<City>() {
			public void onProcessFinish(int what, City result) {
				city[0] = result;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return city[0] != null;
			}
		});
		// The city has to be set before MainFrame starts, because the home screen reads it when it
		// is created.
		TempContent.setCity(city[0]);
		launchMainFrame();
	}

	/** Launches MainFrame as Welcome does and waits for its home screen. */
	protected void launchMainFrame() {
		// setup() runs the activity through create, start, resume and visible, as a real launch
		// does.
		frame = Robolectric.buildActivity(MainFrame.class).setup();
		waitForScreen(CityMain.class);
	}

	/**
	 * On SDK 35 an ActivityGroup's LocalActivityManager can launch its children only when the sdk sandbox flag reads
	 * false (Robolectric lacks the system context that the sandbox check needs).
	 */
	static void embedActivitiesInGroups() throws Exception {
		// The proxy answers only the sandbox flag itself and passes every other flag method on to
		// this real implementation.
		final FeatureFlags flags = new FeatureFlagsImpl();
		Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		// The field is static, so the receiver is null. The replacement stays in place for the
		// rest of the JVM; each call wraps a fresh implementation, so calling it again is
		// harmless.
		field.set(null, Proxy.newProxyInstance(FeatureFlags.class.getClassLoader(), new Class<?>[] { FeatureFlags.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						return method.getName().equals("sandboxActivitySdkBasedContext") ? Boolean.FALSE
								: method.invoke(flags, args);
					}
				}));
	}

	/** The app keeps its state in statics, which outlive a test: set them as a fresh process has them. */
	private static void resetStaticState() throws Exception {
		TempContent.setCity(null);
		TempContent.initFilters();
		TempContent.initAllPriceChosenState();
		TempContent.currentType = EntityType.ALL;
		TempContent.isMap = false;
		TempContent.isListNeedFresh = true;
		TempContent.isLocalCity = false;
		TempContent.selectPoint = null;
		TempContent.selectArea = null;
		TempContent.selectAreaId = 0;
		TempContent.resetLongLatSpan();
		LocateSer.mLocation = null;
		LocateSer.latitude = 0;
		LocateSer.longitude = 0;
		LocateSer.cityName = "";
		DataCfg.mapDialogData = null;
		SettingsHelp.settingHelp = null;
		// Dropping these cached instances makes the app build them again against the new test's
		// database.
		ReflectionHelpers.setStaticField(TempContent.class, "pointMap", null);
		ReflectionHelpers.setStaticField(Class.forName("com.mobile.core.dao.tempdata.TempSqlite"), "tempSqlite", null);
	}

	/** Idles the main looper until the condition holds (the app's HandlerThreads post their results to it). */
	protected static void waitFor(Callable<Boolean> condition) {
		// The limit is 10 s of wall time, not looper time.
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				// AssertionError is an Error, so this timeout escapes the catch below unwrapped.
				// Exceptions thrown by the condition are rethrown as AssertionError.
				assertTrue("timed out", System.currentTimeMillis() < deadline);
				shadowOf(Looper.getMainLooper()).idle();
				// The pause gives the HandlerThreads time to post their results before the next
				// idle.
				Thread.sleep(5);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the background work that is under way finish. */
	protected static void settle() {
		// 20 rounds of 10 ms, about 200 ms. Nothing is checked, so work that takes longer than
		// that is not waited for.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs whatever was posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen MainFrame shows now. */
	protected Activity screen() {
		// This is null until MainFrame has started a child; isInstance(null) is false, so
		// waitForScreen keeps waiting.
		return frame.get().getLocalActivityManager().getCurrentActivity();
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T waitForScreen(final Class<T> type) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return type.isInstance(screen());
			}
		});
		return (T) screen();
	}

	/** Clicks a home entry and waits for its list. */
	protected SearchList openList(String entry, int rows) {
		// Going home first lets this be called from any screen.
		frame.get().findMainLayout().performClick();
		waitForScreen(CityMain.class);
		clickRow((ListView) screen().findViewById(R.id.text_list), entry);
		SearchList list = waitForScreen(SearchList.class);
		waitForRows(list.getResourceListView(), rows);
		return list;
	}

	/** Taps a list's 筛选 and opens the filter screen it starts. */
	protected FilterCondition openFilter(SearchList list) {
		list.findViewById(R.id.btnFilter).performClick();
		return launch(FilterCondition.class, nextStarted());
	}

	/** Waits until the Baidu map's overlays of pins hold just the given number of pins. */
	protected static void waitForPins(final MapView mapView, final int count) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				int pins = 0;
				for (Overlay overlay : mapView.getOverlays()) {
					// Only ItemizedOverlays count toward the total; other overlays, such as lines,
					// add 0.
					pins += overlay instanceof ItemizedOverlay ? ((ItemizedOverlay<?>) overlay).size() : 0;
				}
				// The count must match exactly, so having more pins than asked also waits until
				// the timeout.
				return pins == count;
			}
		});
	}

	/** Waits until the list has at least the given number of rows. */
	protected static void waitForRows(final AdapterView<?> list, final int rows) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the list is first filled. The number of rows is a
				// minimum.
				return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
			}
		});
	}

	/** Clicks the row whose text view shows the given text, as a user tap does. */
	protected static void clickRow(AdapterView<?> list, String text) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// With no convertView, this builds a new row rather than reusing the one on screen; it
			// still carries the adapter's text and listeners.
			View row = adapter.getView(i, null, list);
			if (shows(row, text)) {
				// Only the first row that matches is clicked.
				list.performItemClick(row, i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView) {
			// The match is exact equality with any TextView in the row, searched depth-first.
			return text.equals(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	protected static String text(Activity screen, int id) {
		// Throws if the id is missing (null) or is not a TextView.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A last known fix of the device's GPS, which the app's location client takes up when it starts. */
	protected void gpsFix(double latitude, double longitude) {
		// This must be set before the location client starts, because it only takes up the fix at
		// start.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Lets Welcome's splash (a second) pass, then launches the MainFrame it starts and waits for its home screen. */
	protected static ActivityController<MainFrame> mainFrameAfterSplash() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each round advances the looper clock by 100 ms, so the one-second splash has
				// passed after about 10 rounds.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		// This call consumes the intent; peek above left it in place.
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainFrame.class.getName(), main.getComponent().getClassName());
		final ActivityController<MainFrame> frame = Robolectric.buildActivity(MainFrame.class, main).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return frame.get().getLocalActivityManager().getCurrentActivity() instanceof CityMain;
			}
		});
		return frame;
	}

	/** Waits for the next activity the app starts. */
	protected Intent nextStarted() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		// Started intents are taken in order, one per call, so an intent nobody has taken yet
		// comes back before the newer one.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Launches the activity of an intent the app started, as Android would. */
	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		assertTrue("not started: " + type.getSimpleName(), intent != null
				&& type.getName().equals(intent.getComponent().getClassName()));
		// The activity is built on its own, not embedded in MainFrame.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}
}
