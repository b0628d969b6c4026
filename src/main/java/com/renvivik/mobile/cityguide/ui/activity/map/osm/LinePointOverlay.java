/*
 * Holds the pins of a route's stops and repaints every marker when one is selected. Pins before
 * the selected one get the passed image, the selected one gets the current image, and later pins
 * get the default image; each is numbered from its spot's true position. The isUser flag separates
 * user taps, which also notify the holder, from programmatic selection through myTap.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.osm;

import com.renvivik.mobile.cityguide.ui.activity.map.common.LineItemizedOverlayHolder;
import com.renvivik.mobile.cityguide.vo.Spot;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

abstract class LinePointOverlay extends ItemizedIconOverlay<OverlayItem> {
	public LinePointOverlay(
			List<OverlayItem> pList,
			org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener<OverlayItem> pOnItemGestureListener,
			ResourceProxy pResourceProxy) {
		super(pList, pOnItemGestureListener, pResourceProxy);
		myOverlays=pList;
	}

	public abstract LineItemizedOverlayHolder itemHolder();

	public abstract List<Spot> spots();

	List<OverlayItem> myOverlays;
	
	public void doPopulate() {

		
		populate();
	}

	
	public void myTap(int position) {
		isUser=false;
		tapItem(position);
		isUser=true;
	}
	

	
	boolean isUser = true;
	
	/**
	 * 选中一个pin，更新图片
	 * 
	 * @param position
	 *            被选中的pin的序号
	 */
	public void tapItem(int position) {
		if (isUser)
			itemHolder().refrshItem(position);
		for (int p = 0; p < myOverlays.size(); p++) {
			// getTruePosition is one-based and the holder adds one back, so a spot with true
			// position 3 shows "3". spots() must be at least as long as the item list.
			int seq = spots().get(p).getTruePosition()-1;
			
			if (p == position) {
				myOverlays.get(p)
				.setMarker(

						itemHolder().getOnTapDrawable(seq));

			} else if (p < position) {
				myOverlays.get(p)
				.setMarker(

						itemHolder().getPassedDrawable(seq));

			} else {

				myOverlays.get(p)
				.setMarker(

						itemHolder().getDefaultDrawable(seq));

			}

		}
	}

}
