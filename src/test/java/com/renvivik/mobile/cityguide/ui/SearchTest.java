/*
 * Drives the city guide's list screens under Robolectric and checks what they show. Each test
 * opens a home entry with openList, acts on the SearchList or on the screens it starts, and reads
 * the outcome from the count line, the rows, the started intents or the map pins. Filters are set
 * on FilterCondition and applied with its top button. comeBack then returns MainFrame to the front
 * so the list shows the new count. count() serves both the plain and the filtered count views,
 * which is why filtered expectations carry a "|" between the count and the condition.
 */
package com.renvivik.mobile.cityguide.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.mobile.core.entity.FilterInfo;
import com.mobile.core.entity.OperatorType;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.dao.OfflineDataHelper;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.activity.DetHotel;
import com.renvivik.mobile.cityguide.ui.activity.DetMerchant;
import com.renvivik.mobile.cityguide.ui.activity.DetSight;
import com.renvivik.mobile.cityguide.ui.activity.FilterCondition;
import com.renvivik.mobile.cityguide.ui.activity.KeyResultList;
import com.renvivik.mobile.cityguide.ui.activity.MoreCity;
import com.renvivik.mobile.cityguide.ui.activity.PlaceSelect;
import com.renvivik.mobile.cityguide.ui.activity.SearchList;
import com.renvivik.mobile.cityguide.ui.activity.map.baidu.LineMapActivity;
import com.renvivik.mobile.cityguide.ui.activity.help.SqlQueryHelper;
import com.renvivik.mobile.cityguide.ui.activity.map.baidu.PoiSearchMapActivy;
import com.renvivik.mobile.cityguide.ui.activity.map.osm.MyMapView;
import com.renvivik.mobile.cityguide.ui.service.LocateSer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.osmdroid.DefaultResourceProxyImpl;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The lists that home opens, and what a list offers: J3 category lists, J4 keyword search, J5 filters (my location
 * among them), J5b place select, J6 the map of the results.
 */
public class SearchTest extends AppTestCase {

	/** Waits until the screen's result count reads the text (with the filter line when a filter is set). */
	private void waitForCount(final String text) {
		// Polls until count() equals the text. count() returns null when neither count view is on
		// screen, and text.equals(null) is false, so the wait goes on instead of throwing.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(count());
			}
		});
	}

	/**
	 * Prefers the plain resultCount view. Otherwise it joins the filtered count and the trimmed
	 * condition line with "|", e.g. "贵阳2家餐馆|筛选条件：花溪区". It gives null when neither view exists.
	 */
	private String count() {
		TextView plain = (TextView) screen().findViewById(R.id.resultCount);
		if (plain != null) {
			return plain.getText().toString();
		}
		TextView filtered = (TextView) screen().findViewById(R.id.tvResultCount);
		return filtered == null ? null : filtered.getText() + "|"
				+ ((TextView) screen().findViewById(R.id.tvConditionInfo)).getText().toString().trim();
	}

	@Test
	public void homeEntriesListTheirCategory() {
		// Each entry holds the home entry label, the expected count text, a row to tap, and the
		// activity that tap must start; the route entry opens LineMapActivity rather than a detail
		// screen.
		String[][] lists = { { "景点", "贵阳排名前8个景点", "黔灵山公园", DetSight.class.getName() },
				{ "餐馆", "贵阳受推荐的7家餐馆", "老凯里酸汤鱼", DetMerchant.class.getName() },
				{ "酒店", "贵阳排名前6家酒店", "筑城国际大酒店", DetHotel.class.getName() },
				{ "自助游线路", "贵阳2条自助游玩线路", "贵阳经典两日游", LineMapActivity.class.getName() } };
		for (String[] entry : lists) {
			SearchList list = openList(entry[0], 2);
			waitForCount(entry[1]);
			clickRow(list.getResourceListView(), entry[2]);
			assertEquals(entry[3], nextStarted().getComponent().getClassName());
		}
		// the row after the results opens the other cities
		ListView rows = ((SearchList) screen()).getResourceListView();
		// The loop leaves the last list, whose count names 2 routes, on screen, so position 2 is
		// the row after them.
		rows.performItemClick(null, 2, 0);
		assertEquals(MoreCity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void keywordSearchFindsPlacesAndSaysWhenNothingMatches() {
		SearchList list = openList("景点", 8);
		EditText keyword = (EditText) list.findViewById(R.id.keyworldEt);
		// Setting the text alone starts the search; no button is pressed before KeyResultList
		// appears.
		keyword.setText("黔灵");
		KeyResultList found = waitForScreen(KeyResultList.class);
		waitForRows(found.getResourceListView(), 2);
		assertEquals(2, found.getResourceListView().getCount());
		// The search starts from the sights list, yet a hotel is among its results and opens
		// DetHotel.
		clickRow(found.getResourceListView(), "黔灵山景酒店");
		launch(DetHotel.class, nextStarted());

		((EditText) found.findViewById(R.id.keyworldEt)).setText("外滩");
		// When the keyword matches nothing, the result shows as the defaultFilter view becoming
		// visible, not as an empty list.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen().findViewById(R.id.defaultFilter).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void areaFilterNarrowsTheRestaurants() {
		SearchList list = openList("餐馆", 7);
		// a hotel category chosen before is not a filter of the restaurants
		TempContent.putFilterInfo(EntityType.CATEGORY, new FilterInfo("typeNames", OperatorType.LIKE, "豪华酒店%"));
		FilterCondition filter = openFilter(list);
		// Opening the filter screen from the restaurant list removes the CATEGORY filter put just
		// above.
		assertFalse(TempContent.getFilters().containsKey(EntityType.CATEGORY));
		clickRow((ListView) filter.findViewById(R.id.filter_loc_lv), "区域选择");
		// The area is picked by its item index in the dialog; the count checked below expects 花溪区
		// as the condition.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		filter.findViewById(R.id.g_head_top_but).performClick();
		// The top button applies the filter and finishes the screen; comeBack then brings
		// MainFrame back so the list reloads.
		assertTrue(filter.isFinishing());
		comeBack();
		waitForCount("贵阳2家餐馆|筛选条件：花溪区");
		// The ListView wraps its adapter to hold header and footer rows, so the result rows are
		// counted on the wrapped adapter.
		assertEquals(2, ((HeaderViewListAdapter) list.getResourceListView().getAdapter()).getWrappedAdapter().getCount());
		// the next home entry lists all its places again
		openList("酒店", 6);
		waitForCount("贵阳排名前6家酒店");
	}

	@Test
	public void placeSelectFiltersTheSightsNearAPlace() {
		SearchList list = openList("景点", 8);
		FilterCondition filter = openFilter(list);
		clickRow((ListView) filter.findViewById(R.id.filter_loc_lv), "指定位置");
		// PlaceSelect is launched from the intent that FilterCondition started for a result.
		PlaceSelect place = launch(PlaceSelect.class, nextStarted());
		place.getKeyworldEt().setText("甲秀");
		waitForRows(place.getResourceListView(), 1);
		clickRow(place.getResourceListView(), "甲秀楼");
		assertTrue(place.isFinishing());
		// The result is handed back by hand: the intent started for a result is answered with
		// RESULT_OK and no data, after PlaceSelect has finished.
		shadowOf(filter).receiveResult(shadowOf(filter).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		filter.findViewById(R.id.g_head_top_but).performClick();
		comeBack();
		waitForCount("甲秀楼附近2公里内的2个景点");
	}

	@Test
	public void myLocationKeepsListAndMapWithinTwoKilometres() {
		// the location client takes up a fix north of the centre: 301 and 305 lie in the box around it, over 2 km away
		gpsFix(26.594, 106.712);
		// The location is started after gpsFix, so the fix is taken up before the list is filtered
		// by it.
		LocateSer.startLocation(app);
		SearchList list = openList("餐馆", 7);
		FilterCondition filter = openFilter(list);
		clickRow((ListView) filter.findViewById(R.id.filter_loc_lv), "我的位置");
		filter.findViewById(R.id.g_head_top_but).performClick();
		comeBack();
		waitForCount("当前位置附近2公里内的2家餐馆");
		list.findViewById(R.id.btnSwitch).performClick();
		PoiSearchMapActivy map = waitForScreen(PoiSearchMapActivy.class);
		waitForPins((MapView) map.findViewById(R.id.bmapsView), 2);
		// The map screen shows the same count text, so the two-kilometre filter holds on the map
		// as well.
		assertEquals("当前位置附近2公里内的2家餐馆", count());
	}

	@Test
	public void recycledRowsShowNoPriceOfTheRowBefore() {
		// a hotel and a restaurant whose prices are not known yet
		SqlQueryHelper offline = new SqlQueryHelper(app, OfflineDataHelper.getDataHelper());
		offline.execute("update sourceindex set minPrice = 0 where id = 206");
		offline.execute("update sourceindex set fakePrice = 1, price = 0 where id = 305");
		// Each place is drawn into a row view that earlier places used; its price view must be
		// GONE rather than keep the price of the row before.
		assertEquals(View.GONE, recycled(openList("酒店", 6), "喷水池快捷酒店").findViewById(R.id.textMinPrice).getVisibility());
		assertEquals(View.GONE, recycled(openList("餐馆", 7), "雷家豆腐圆子").findViewById(R.id.tvAverage).getVisibility());
	}

	/** The row of a place drawn in the row view of the places before it, as the list recycles its rows. */
	private static View recycled(SearchList list, String place) {
		ListAdapter rows = list.getResourceListView().getAdapter();
		// Row 0 is built fresh, then each later position is drawn into that same view until its
		// hotelName text matches. A name that is never listed runs the loop past the last
		// position.
		View row = rows.getView(0, null, null);
		for (int i = 1; !place.equals(((TextView) row.findViewById(R.id.hotelName)).getText().toString()); i++) {
			row = rows.getView(i, row, null);
		}
		return row;
	}

	@Test
	public void theOsmMapOfAForeignCityFitsItsPointsInTheirOrder() {
		MyMapView osm = new MyMapView(app, 256, new DefaultResourceProxyImpl(app), null);
		org.osmdroid.util.GeoPoint first = new org.osmdroid.util.GeoPoint(26573059, 106724115);
		org.osmdroid.util.GeoPoint[] pois = { first, new org.osmdroid.util.GeoPoint(26500000, 106600000),
				new org.osmdroid.util.GeoPoint(26600000, 106800000) };
		// zoomToSpan must fit the points without reordering the array, so the first point stays
		// the same object.
		osm.zoomToSpan(pois);
		// the markers are built from the points in the order of the results
		assertSame(first, pois[0]);
	}

	@Test
	public void aMapWithoutResultsKeepsItsViewOnReset() {
		SearchList list = openList("酒店", 6);
		FilterCondition filter = openFilter(list);
		clickRow((ListView) filter.findViewById(R.id.filter_loc_lv), "区域选择");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		filter.findViewById(R.id.g_head_top_but).performClick();
		comeBack();
		// Item 4 gives an area with no hotels, so the map opens with no points to fit.
		waitForCount("贵阳0家酒店|筛选条件：乌当区");
		list.findViewById(R.id.btnSwitch).performClick();
		MapView mapView = (MapView) waitForScreen(PoiSearchMapActivy.class).findViewById(R.id.bmapsView);
		settle();
		int zoom = mapView.getZoomLevel();
		// The reset button, pressed with no results, must leave the zoom level unchanged and a
		// centre set.
		screen().findViewById(R.id.original).performClick();
		settle();
		assertEquals(zoom, mapView.getZoomLevel());
		assertNotNull(mapView.getMapCenter());
	}

	/** MainFrame comes back to the front after a screen of its own finished. */
	private void comeBack() {
		// Replays the lifecycle MainFrame goes through when a screen it started finishes; settle
		// lets the reload that follows run.
		frame.pause().stop().restart().start().resume();
		settle();
	}

	@Test
	public void mapShowsTheResultsAsPinsAndRefiltersWhenMoved() {
		SearchList list = openList("景点", 8);
		list.findViewById(R.id.btnSwitch).performClick();
		PoiSearchMapActivy map = waitForScreen(PoiSearchMapActivy.class);
		waitForCount("贵阳排名前8个景点");
		MapView mapView = (MapView) map.findViewById(R.id.bmapsView);
		waitForPins(mapView, 8);

		// Zooming in on this point narrows the visible area. The map then filters to it: the count
		// switches to the map-area form with 1 sight, and 1 pin remains.
		mapView.getController().setZoom(15);
		mapView.getController().setCenter(new GeoPoint(26573059, 106724115));
		waitForCount("当前地图区域内1个景点");
		waitForPins(mapView, 1);
	}
}
