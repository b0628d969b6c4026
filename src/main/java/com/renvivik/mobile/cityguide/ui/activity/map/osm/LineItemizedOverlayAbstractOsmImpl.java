/*
 * Builds the numbered markers for a route's stops. Each method decodes its own background image
 * for the to-go, passed or current state, draws the one-based number onto it through ImageUtil,
 * and wraps the result with a low target density. The context comes from the subclass through
 * getMyContext, and refrshItem is left to subclasses.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.osm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.renvivik.mobile.cityguide.ui.activity.R;
import com.renvivik.mobile.cityguide.ui.activity.help.ImageUtil;
import com.renvivik.mobile.cityguide.ui.activity.map.common.LineItemizedOverlayHolder;

public abstract class LineItemizedOverlayAbstractOsmImpl implements
		LineItemizedOverlayHolder {

	public abstract Context getMyContext();

	@Override
	public Drawable getDefaultDrawable(int pIndex) {
		Bitmap bmp = BitmapFactory.decodeResource(getMyContext().getResources(),
				R.drawable.diy_map_togo);
		// The label is one-based, so pIndex 0 is drawn as "1". A new bitmap is decoded on every
		// call, and nothing is cached between markers.
		BitmapDrawable bd = new BitmapDrawable(ImageUtil.drawTextAtBitmap(bmp,
				Integer.toString(pIndex+1)));
		 bd.setTargetDensity(DisplayMetrics.DENSITY_LOW);
		return bd;
	}

	@Override
	public Drawable getPassedDrawable(int pIndex) {
		Bitmap bmp = BitmapFactory.decodeResource(getMyContext().getResources(),
				R.drawable.diy_map_passed);
		BitmapDrawable bd = new BitmapDrawable(ImageUtil.drawTextAtBitmap(bmp,
				Integer.toString(pIndex+1)));
		 bd.setTargetDensity(DisplayMetrics.DENSITY_LOW);
		return bd;
	}

	@Override
	public Drawable getOnTapDrawable(int pIndex) {
		Bitmap bmp = BitmapFactory.decodeResource(getMyContext().getResources(),
				R.drawable.diy_map_current);
		BitmapDrawable bd = new BitmapDrawable(ImageUtil.drawTextAtBitmap(bmp,
				Integer.toString(pIndex+1)));
		 bd.setTargetDensity(DisplayMetrics.DENSITY_LOW);
		return bd;
	}
@Override
public void clickBlockArea() {
}
}
