/*
 * Checks the favourites and drafts tabs. The data comes first through the lists: a sight is saved
 * and a hotel only opened, or a hotel review is saved as a draft, before the tab is tapped in
 * MainFrame. The favourites tab is an ActivityGroup whose inner screen changes with tab2 and tab3,
 * so favScreen is read again after each switch. The drafts test follows one draft from its save
 * toast through opening it for editing to deleting it by a long press.
 */
package com.renvivik.mobile.cityguide.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.MapView;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.activity.CommentHotelAct;
import com.renvivik.mobile.cityguide.ui.activity.DetHotel;
import com.renvivik.mobile.cityguide.ui.activity.DetSight;
import com.renvivik.mobile.cityguide.ui.activity.DraftsAct;
import com.renvivik.mobile.cityguide.ui.activity.FavAndHis;
import com.renvivik.mobile.cityguide.ui.activity.FavTabAct;
import com.renvivik.mobile.cityguide.ui.activity.map.baidu.PoiSearchMapActivy;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The bottom tabs besides home and search: J13 favourites and history, J10 review drafts.
 */
public class TabsTest extends AppTestCase {

	/** The screen that the favourites tab shows inside itself. */
	private android.app.Activity favScreen() {
		// The current inner activity changes when tab2 or tab3 is tapped, so each caller looks it
		// up afresh rather than keeping it.
		return ((ActivityGroup) screen()).getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void favouritesTabListsWhatWasSavedAndViewed() {
		clickRow(openList("景点", 8).getResourceListView(), "甲秀楼");
		// Only the sight is saved, while both places are viewed: this gives 1 saved row and 2
		// history rows below.
		launch(DetSight.class, nextStarted()).findViewById(R.id.favBtn).performClick();
		clickRow(openList("酒店", 6).getResourceListView(), "筑城国际大酒店");
		launch(DetHotel.class, nextStarted());

		frame.get().findFavLayout().performClick();
		FavTabAct tabs = waitForScreen(FavTabAct.class);
		ListView saved = (ListView) favScreen().findViewById(R.id.listContent);
		waitForRows(saved, 1);
		assertEquals(1, saved.getCount());

		tabs.findViewById(R.id.tab2).performClick();
		ListView viewed = (ListView) favScreen().findViewById(R.id.listContent);
		waitForRows(viewed, 2);
		assertTrue(favScreen() instanceof FavAndHis);

		tabs.findViewById(R.id.tab3).performClick();
		// The third tab is the map screen, with pins for the 2 places.
		waitForPins((MapView) ((PoiSearchMapActivy) favScreen()).findViewById(R.id.bmapsView), 2);
	}

	@Test
	public void draftsTabListsOpensAndDeletesASavedDraft() {
		clickRow(openList("酒店", 6).getResourceListView(), "黔灵山景酒店");
		DetHotel hotel = launch(DetHotel.class, nextStarted());
		hotel.findViewById(R.id.add_comment_but).performClick();
		CommentHotelAct review = launch(CommentHotelAct.class, nextStarted());
		((EditText) review.findViewById(R.id.com_hotel_title)).setText("看得见山");
		review.findViewById(R.id.comm_hotel_save).performClick();
		assertEquals("草稿保存成功", ShadowToast.getTextOfLatestToast());

		frame.get().findDraftsLayout().performClick();
		DraftsAct drafts = waitForScreen(DraftsAct.class);
		ListView list = (ListView) drafts.findViewById(R.id.drafts_list);
		assertEquals(1, list.getCount());
		clickRow(list, "黔灵山景酒店");
		Intent edit = nextStarted();
		assertEquals(CommentHotelAct.class.getName(), edit.getComponent().getClassName());
		// The draft carries the id of the hotel it reviews as a string extra: 202 for the hotel
		// opened above.
		assertEquals("202", edit.getStringExtra("id"));

		// The long press is sent straight to the listener at position 0 with no view, since the
		// list holds the one draft.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("草稿已删除", ShadowToast.getTextOfLatestToast());
		// The list is looked up again after the delete; with no drafts left, drafts_null_lay must
		// be visible.
		assertEquals(0, ((ListView) drafts.findViewById(R.id.drafts_list)).getCount());
		assertEquals(View.VISIBLE, drafts.findViewById(R.id.drafts_null_lay).getVisibility());
	}
}
