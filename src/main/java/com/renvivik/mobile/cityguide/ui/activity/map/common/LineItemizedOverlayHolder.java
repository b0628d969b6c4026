/*
 * Adds to the overlay holder a per-index drawable for line nodes that have already been passed.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.common;

import android.graphics.drawable.Drawable;

public interface LineItemizedOverlayHolder extends ItemizedOverlayHolder {
	/**
	 * 获得节点图标
	 * 
	 * @param index
	 *            从开始到当前节点
	 */
	public Drawable getPassedDrawable(int index);

}
