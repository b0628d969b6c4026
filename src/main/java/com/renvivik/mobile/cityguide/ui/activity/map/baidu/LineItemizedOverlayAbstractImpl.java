/*
 * Builds numbered markers for the stops of a route: each state decodes its own bitmap and draws
 * the index plus one onto it with ImageUtil.drawTextAtBitmap, so index 0 is labelled "1".
 * Subclasses supply only the context.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.renvivik.mobile.cityguide.ui.activity.R;
import com.renvivik.mobile.cityguide.ui.activity.help.ImageUtil;
import com.renvivik.mobile.cityguide.ui.activity.map.common.LineItemizedOverlayHolder;

public abstract class LineItemizedOverlayAbstractImpl implements LineItemizedOverlayHolder {
	/**
	 * The "togo" image marks stops not yet reached; each call decodes the resource again, so every
	 * returned drawable wraps its own bitmap.
	 */
	@Override
	public Drawable getDefaultDrawable(int index) {
		Bitmap bmp = BitmapFactory.decodeResource(getMyContext().getResources(), R.drawable.diy_map_togo);
		return new BitmapDrawable(ImageUtil.drawTextAtBitmap(bmp, Integer.toString(index + 1)));
	}

	@Override
	public Drawable getOnTapDrawable(int index) {
		Bitmap bmp = BitmapFactory.decodeResource(getMyContext().getResources(), R.drawable.diy_map_current);
		return new BitmapDrawable(ImageUtil.drawTextAtBitmap(bmp, Integer.toString(index + 1)));
	}

	@Override
	public Drawable getPassedDrawable(int index) {
		Bitmap bmp = BitmapFactory.decodeResource(getMyContext().getResources(), R.drawable.diy_map_passed);
		return new BitmapDrawable(ImageUtil.drawTextAtBitmap(bmp, Integer.toString(index + 1)));
	}

	public abstract Context getMyContext();
}
