/*
 * osmdroid marker overlay over a list the caller supplies. A tap on index i goes first to the
 * overlay holder's refrshItem, then to the item tap holder's tapItem. A holder that is null is
 * skipped.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.osm;

import android.graphics.drawable.Drawable;

import com.renvivik.mobile.cityguide.ui.activity.map.common.ItemTapHolder;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ItemizedOverlayHolder;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * 资源点图层，点击时交给holder处理
 */
public abstract class PoiItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> items;

	public PoiItemizedOverlay(List<OverlayItem> items, Drawable defaultMarker, ResourceProxy proxy) {
		super(defaultMarker, proxy);
		this.items = items;
		// Called after items is assigned, because populate reads size() and createItem().
		populate();
	}

	public abstract ItemTapHolder getItemTapHolder();

	public abstract ItemizedOverlayHolder getOverlayHolder();

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	protected boolean onTap(int index) {
		if (getOverlayHolder() != null) {
			getOverlayHolder().refrshItem(index);
		}
		if (getItemTapHolder() != null) {
			getItemTapHolder().tapItem(index);
		}
		// The tap is consumed even when both holders are null.
		return true;
	}
}
