/*
 * Supplies default and tapped drawables for each overlay item by index, plus callbacks for
 * block-area clicks and item refresh.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.common;

import android.graphics.drawable.Drawable;

public interface ItemizedOverlayHolder {
	public Drawable getDefaultDrawable(int index);

	public Drawable getOnTapDrawable(int index);

	public void clickBlockArea();

	public void refrshItem(int index);

}
