/*
 * Callback that receives the int position of a tapped item.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.common;

public interface ItemTapHolder {
	public void tapItem(int position);
}
