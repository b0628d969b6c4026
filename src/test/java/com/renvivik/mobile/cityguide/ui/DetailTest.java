/*
 * Tests a place's detail page, the screens it starts, and a line's map, by driving the app from
 * the home screen with AppTestCase's helpers. Three tests open the 景点 list, tap a place and launch
 * the DetSight that tap started; the fourth opens a line from the 自助游线路 list instead. Each step
 * clicks a control, takes the intent the app started (from the application's queue, or from the
 * activity's for-result queue) and launches or inspects it. The expected names, coordinates and
 * comment counts come from the bundled Guiyang database that AppTestCase installs.
 */
package com.renvivik.mobile.cityguide.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.MapView;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.activity.CommentList;
import com.renvivik.mobile.cityguide.ui.activity.CommentSightAct;
import com.renvivik.mobile.cityguide.ui.activity.Compass;
import com.renvivik.mobile.cityguide.ui.activity.DetSight;
import com.renvivik.mobile.cityguide.ui.activity.map.baidu.LineMapActivity;
import com.renvivik.mobile.cityguide.ui.activity.map.baidu.PoiPointMapActivy;
import com.renvivik.mobile.cityguide.ui.service.LocateSer;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A place's detail page and what it opens, and a line's map: J7 details, J8 comments, J23 compass, J11 lines.
 */
public class DetailTest extends AppTestCase {

	/**
	 * Waits for at least 8 rows so the named row is already in the adapter, then clicks it and
	 * launches the DetSight that the click started.
	 */
	private DetSight openSight(String name) {
		clickRow(openList("景点", 8).getResourceListView(), name);
		return launch(DetSight.class, nextStarted());
	}

	@Test
	public void detailRowsOpenMapCommentsAndDraft() {
		DetSight detail = openSight("黔灵山公园");
		assertEquals("黔灵山公园(Qianlingshan Park)", text(detail, R.id.textName2));

		detail.findViewById(R.id.mapIV).performClick();
		PoiPointMapActivy map = launch(PoiPointMapActivy.class, nextStarted());
		assertEquals("黔灵山公园", text(map, R.id.g_head_top_tv));
		MapView mapView = (MapView) map.findViewById(R.id.bmapsView);
		// The map center is compared in millionths of a degree with a delta of 2, so small
		// rounding of the place's coordinates still passes.
		assertEquals(26601172, mapView.getMapCenter().getLatitudeE6(), 2);
		assertEquals(106700647, mapView.getMapCenter().getLongitudeE6(), 2);
		// Pins are added to the overlays after the screen starts, so this waits for exactly one
		// rather than checking at once.
		waitForPins(mapView, 1);

		ListView comments = (ListView) detail.findViewById(R.id.comment_list);
		assertEquals(5, comments.getCount());
		// A null view is enough here; position 2 has to come back as the started intent's
		// "position" extra.
		comments.performItemClick(null, 2, 0);
		assertEquals(2, nextStarted().getIntExtra("position", -1));

		// a review left unfinished is kept as a draft, shown first, and opens again for editing
		detail.findViewById(R.id.add_comment_but).performClick();
		// Adding a comment starts CommentSightAct for a result, so its intent is taken from the
		// detail activity's for-result queue, not the application's.
		Intent write = shadowOf(detail).getNextStartedActivityForResult().intent;
		CommentSightAct review = launch(CommentSightAct.class, write);
		((EditText) review.findViewById(R.id.com_sight_title)).setText("猴子很多");
		review.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(review.isFinishing());
		// Robolectric does not deliver results on its own: the cancelled result is handed to the
		// detail page here, and after that the draft must head TempContent.comments.
		shadowOf(detail).receiveResult(write, Activity.RESULT_CANCELED, null);
		assertEquals("猴子很多", TempContent.comments.get(0).getTitle());
		comments.performItemClick(null, 0, 0);
		// Tapping the draft at position 0 starts an activity for result with request code 16,
		// unlike the plain row tapped above.
		assertEquals(16, shadowOf(detail).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void moreCommentsListsAllReviewsOfThePlace() {
		DetSight detail = openSight("黔灵山公园");
		View more = detail.findViewById(R.id.moreCommentLayout);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		CommentList all = launch(CommentList.class, nextStarted());
		// The full list holds 7 reviews, while the detail page showed 5 rows.
		assertEquals("最近7条点评", text(all, R.id.g_head_top_tv));
		assertEquals(7, ((ListView) all.findViewById(R.id.comment_alllist)).getCount());
	}

	@Test
	public void compassShowsTheWayFromTheLocationFix() {
		// The fix is set before LocateSer starts, because its client takes up the last known
		// location at start; settle lets that work finish.
		gpsFix(26.5800, 106.7241);
		LocateSer.startLocation(app);
		settle();
		DetSight detail = openSight("甲秀楼");
		detail.findViewById(R.id.RelativeLayout1).performClick();
		Compass compass = launch(Compass.class, nextStarted());
		assertEquals("甲秀楼", text(compass, R.id.txtPoiName4Takeme));
		// The distance is shown without a leading zero, with the unit in its own text view.
		assertEquals(".8", text(compass, R.id.rangeTxt));
		assertEquals("km", text(compass, R.id.txtKm));

		compass.findViewById(R.id.ivTakeMeLine).performClick();
		String route = nextStarted().getDataString();
		// 26.5800 prints as 26.58 through the double's string form; the destination is read from
		// TempContent.sourceIndex, which the detail page set.
		assertTrue(route, route.endsWith("?from=26.58,106.7241&to=" + TempContent.sourceIndex.getgLat() + ","
				+ TempContent.sourceIndex.getgLon()));
	}

	@Test
	public void lineOpensItsMapWithItsSpotsAsPins() {
		clickRow(openList("自助游线路", 2).getResourceListView(), "贵阳经典两日游");
		LineMapActivity line = launch(LineMapActivity.class, nextStarted());
		// six spots over two days (the start of day 2 is marked at the last spot of day 1) and the five legs
		waitForPins(line.getMapView(), 7);
		// One overlay holds all 7 pins, and each of the 5 legs between the six spots adds an
		// overlay of its own.
		assertEquals(1 + 5, line.getMapView().getOverlays().size());

		// without a location fix the way there cannot be shown
		MyGallery gallery = (MyGallery) line.findViewById(R.id.gallery1);
		// No gpsFix in this test, and resetStaticState cleared LocateSer.mLocation, so the
		// direction button of the first spot can only give the nolocation toast.
		View start = gallery.getAdapter().getView(0, null, gallery);
		start.findViewById(R.id.ivDir).performClick();
		assertEquals(line.getString(R.string.nolocation), ShadowToast.getTextOfLatestToast());
	}
}
