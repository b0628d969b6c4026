/*
 * Shows the single resource in TempContent.sourceIndex on the Baidu map. onCreate runs in this
 * order: it inflates the layout so getMapView can find bmapsView, attaches the map manager,
 * centres the map at zoom 13 with one marker, then fills the bottom item view and titles the page
 * with the resource name. Tapping the item view closes the page.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.baidu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.activity.R;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ItemizedOverlayHolder;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.MapHelper;
import com.renvivik.mobile.cityguide.ui.adapter.ItemHolder;
import com.renvivik.mobile.cityguide.vo.SourceIndex;

import java.util.List;

/**
 * 百度地图上显示一个资源，同osm的PoiPointMapActivy
 */
public class PoiPointMapActivy extends MyMapActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidumap4point);
		setKey();
		SourceIndex sourceIndex = TempContent.sourceIndex;
		this.initPoint(sourceIndex);
		initItem();
		ViewUtil.setTitle(this, sourceIndex.getName());
	}

	public void initPoint(final SourceIndex source) {
		// Degrees become integer micro-degrees, truncated. Example: 26.1234567 gives 26123456.
		int latitudeE6 = (int) (MapHelper.getLat(source) * 1E6);
		int longitudeE6 = (int) (MapHelper.getLon(source) * 1E6);
		GeoPoint sourceGeo = getBaiduGeoPoint(new GeoPoint(latitudeE6, longitudeE6));
		MapController mMapController = getMapView().getController();
		mMapController.setCenter(sourceGeo);
		mMapController.setZoom(13);
		List<Overlay> overlays = getMapView().getOverlays();
		// Cleared first so this marker is the only overlay.
		overlays.clear();
		// getSource returns the same resource for any index, matching the one-item overlay below.
		final ItemizedOverlayHolder overlayHolder = new ItemizedOverlayAbstractImpl() {
			@Override
			public SourceIndex getSource(int selectIndex) {
				return source;
			}

			@Override
			public Context getContext() {
				return PoiPointMapActivy.this;
			}
		};
		final OverlayItem overlayItem = new OverlayItem(sourceGeo, "", "");
		// The tapped-state drawable is used because the only point is, in effect, the selected
		// one.
		overlayItem.setMarker(overlayHolder.getOnTapDrawable(0));
		overlays.add(new ItemizedOverlay<OverlayItem>(null) {
			{
				// populate in the initializer reads size() and createItem(), which return the
				// single item captured above.
				populate();
			}

			@Override
			protected OverlayItem createItem(int i) {
				return overlayItem;
			}

			@Override
			public int size() {
				return 1;
			}
		});
	}

	private void initItem() {
		final View layout = this.findViewById(R.id.item);
		// The holder is not stored. Whatever it does with the layout and the resource happens
		// during its construction.
		new ItemHolder() {
			@Override
			public SourceIndex getSourceIndex() {
				return TempContent.sourceIndex;
			}

			@Override
			public View getView() {
				return layout;
			}
		};
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PoiPointMapActivy.this.finish();
			}
		});
	}

	public MapView getMapView() {
		// Looked up again on every call.
		return (MapView) findViewById(R.id.bmapsView);
	}

	@Override
	protected String getPageName() {
		return "map";
	}
}
