/*
 * Shows one map item per GeoPoint the subclass supplies and recolours them as progress along a
 * route when an item is selected. Selecting item i marks earlier items as passed, item i as
 * current and later items as still to go, using drawables from itemHolder() numbered by each
 * spot's true position. myTap and a user tap take the same path through onTap, except that only a
 * user tap refreshes the item in the holder.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.baidu;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;
import com.renvivik.mobile.cityguide.ui.activity.map.common.LineItemizedOverlayHolder;
import com.renvivik.mobile.cityguide.vo.Spot;

import java.util.ArrayList;
import java.util.List;

public abstract class LinePointOverlay extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> overlays = new ArrayList<OverlayItem>();
	/**
	 * True for taps from the user; myTap clears it so that its own call to onTap skips refrshItem.
	 */
	boolean isUser = true;

	public LinePointOverlay() {
		// No default marker is passed; each item's marker is set later by onSelectItem.
		super(null);
		// Runs inside the constructor, so getGeoPoints is called before any subclass field
		// initialisers have run.
		initOverlays();
	}

	public abstract List<GeoPoint> getGeoPoints();

	public void initOverlays() {
		OverlayItem overlayItem = null;
		for (GeoPoint sourceGeo : getGeoPoints()) {
			overlayItem = new OverlayItem(sourceGeo, "", "");
			overlays.add(overlayItem);
		}
		// populate runs once the list is complete, so the overlay reads size() and createItem()
		// over the finished list.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlays.get(i);
	}

	@Override
	public int size() {
		return overlays.size();
	}

	public abstract LineItemizedOverlayHolder itemHolder();

	public abstract List<Spot> spots();

	private void setOnTapMarker(OverlayItem overlayItem, int index) {
		overlayItem.setMarker(boundCenterBottom(itemHolder().getOnTapDrawable(index)));
	}

	private void setDefaultTapMarker(OverlayItem overlayItem, int index) {
		overlayItem.setMarker(boundCenterBottom(itemHolder().getDefaultDrawable(index)));
	}

	private void setPassedMarker(OverlayItem overlayItem, int index) {
		overlayItem.setMarker(boundCenterBottom(itemHolder().getPassedDrawable(index)));
	}

	/**
	 * The label number comes from spots().get(i).getTruePosition() minus one, not from i, and the
	 * holder adds one back, so a true position of 4 shows "4"; spots() must have at least as many
	 * entries as overlays. Example: index 2 marks items 0 and 1 passed, item 2 current and items 3
	 * onward default.
	 */
	public void onSelectItem(int index) {
		for (int i = 0; i < overlays.size(); i++) {
			int num = spots().get(i).getTruePosition() - 1;
			if (i == index) {
				setOnTapMarker(overlays.get(index), num);
			} else if (i < index) {
				setPassedMarker(overlays.get(i), num);
			} else {
				setDefaultTapMarker(overlays.get(i), num);
			}
		}
	}

	public void myTap(int index) {
		isUser = false;
		onTap(index);
		isUser = true;
	}

	@Override
	protected boolean onTap(int index) {
		// Markers are updated only when the base onTap returns false.
		boolean tap = super.onTap(index);
		if (!tap) {
			if (isUser)
				itemHolder().refrshItem(index);
			onSelectItem(index);
		}
		return tap;
	}

}
