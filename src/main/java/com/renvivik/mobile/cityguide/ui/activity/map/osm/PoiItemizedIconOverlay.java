/*
 * Exposes the overlay's protected populate() step so callers can rebuild its items after changing
 * the list.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.osm;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class PoiItemizedIconOverlay extends ItemizedIconOverlay<OverlayItem> {
    public PoiItemizedIconOverlay(List<OverlayItem> pList, OnItemGestureListener<OverlayItem> pOnItemGestureListener, ResourceProxy pResourceProxy) {
        super(pList, pOnItemGestureListener, pResourceProxy);
    }

    public void doPopulate(){
        this.populate();
    }
}
