// Stand-in for the Baidu Map SDK 1.x (com.baidu.mapapi), which can't be had: an overlay of pins.
// No marker is drawn and no tap reaches it from the map; onTap(int) is called only by the app's own code.
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Calls no createItem, unlike Baidu's, which reads every item.
	 */
	protected final void populate() {
	}

	protected static Drawable boundCenterBottom(Drawable marker) {
		if (marker != null) {
			int w = marker.getIntrinsicWidth();
			int h = marker.getIntrinsicHeight();
			marker.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return marker;
	}

	/** 点击第 index 个点; 返回 true 表示已处理. */
	protected boolean onTap(int index) {
		return false;
	}
}
