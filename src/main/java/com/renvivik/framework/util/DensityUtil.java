/*
 * Converts dp to pixels with the display density read once in the constructor.
 */
package com.renvivik.framework.util;

import android.content.Context;

/**
 * dp与像素换算
 */
public class DensityUtil {

	private float density;

	public DensityUtil(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public int dip2px(float dp) {
		// Adding 0.5 rounds to nearest: 11 dp at density 1.5 is 16.5 + 0.5 = 17.
		return (int) (dp * density + 0.5f);
	}
}
