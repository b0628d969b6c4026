/*
 * Contract for showing or hiding a line's gallery and exposing its overlay holder.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.common;

public interface ILineSelf {

	void showGallery();

	void hiddenGallery();

	LineItemizedOverlayHolder getItemHolder();
}
