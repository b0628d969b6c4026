/*
 * Gallery subclass with only the constructor used when inflating from layout XML; it adds no
 * behaviour of its own.
 */
package com.renvivik.mobile.cityguide.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 地图下方的资源条
 */
@SuppressWarnings("deprecation")
public class MapGallery extends Gallery {

	public MapGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
