/*
 * Chooses the pin marker for each point of interest on an OpenStreetMap overlay, based on the
 * source returned by getSource. The entity type comes from the source's table name and selects
 * hotel, merchant or sight art, with the line pin for every other type. Saved sources get the
 * favourite pin in both the normal and the tapped state. Otherwise the tapped state uses the
 * active pin, and the normal state picks between two variants using the source's order and the
 * isMix flag.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.osm;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.ui.activity.R;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ItemizedOverlayHolder;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.vo.SourceIndex;

public abstract class ItemizedOverlayAbstractOsmImpl implements
		ItemizedOverlayHolder {

	/**
	 * Sets the target density to the default value, so the bitmap is scaled for that density
	 * instead of the device's own density.
	 */
	private BitmapDrawable getBitmapDrawable(int rid) {
		BitmapDrawable bd = (BitmapDrawable) getContext().getResources()
				.getDrawable(rid);
		bd.setTargetDensity(DisplayMetrics.DENSITY_DEFAULT);
		return bd;
	}

	public abstract Context getContext();

	private Drawable getFavDrawable(EntityType et) {
		return et.equals(EntityType.HOTEL) ? getBitmapDrawable(R.drawable.pin_hotel_fav) :
		et.equals(EntityType.MERCHANT) ? getBitmapDrawable(R.drawable.pin_merchant_fav) :
		et.equals(EntityType.SIGHT) ? getBitmapDrawable(R.drawable.pin_sight_fav): 
			getBitmapDrawable(R.drawable.pin_line_fav);
	}

	public abstract SourceIndex getSource(int index);

	
	/**
	 * Example: an unsaved hotel with order 5 while isMix() is false gets pin_hotel_n2. The same
	 * hotel with order 21, or with isMix() true, gets pin_hotel_n.
	 */
	@Override
	public Drawable getDefaultDrawable(int pIndex) {
		SourceIndex s = getSource(pIndex);
		 EntityType et=EntityType.get(s.getTableName());
		return 
				s.isSaved() ?getFavDrawable(et):
			et.equals(EntityType.HOTEL) ? ((!ComSer.getInstance()
				.isMix() && s.getOrder() < 21) ? getBitmapDrawable(R.drawable.pin_hotel_n2)
				: getBitmapDrawable(R.drawable.pin_hotel_n)) :
			et.equals(EntityType.MERCHANT) ?  ((!ComSer.getInstance()
				.isMix() && s.getOrder() < 21) ? getBitmapDrawable(R.drawable.pin_merchant_n2)
				: getBitmapDrawable(R.drawable.pin_merchant_n)) :
			et.equals(EntityType.SIGHT) ? ((!ComSer.getInstance()
				.isMix() && s.getOrder() < 21) ? getBitmapDrawable(R.drawable.pin_sight_n2)
				: getBitmapDrawable(R.drawable.pin_sight_n))
			:((!ComSer.getInstance().isMix() && s.getOrder() < 21) ? 
					getBitmapDrawable(R.drawable.pin_line_n2) : getBitmapDrawable(R.drawable.pin_line_n));
	}

	@Override
	public Drawable getOnTapDrawable(int pIndex) {

		SourceIndex s = getSource(pIndex);
		 EntityType et=EntityType.get(s.getTableName());
		return s.isSaved() ?getFavDrawable(et):
			et.equals(EntityType.HOTEL) ?  (getBitmapDrawable(R.drawable.pin_hotel_a)) :
					et.equals(EntityType.MERCHANT) ? ( getBitmapDrawable(R.drawable.pin_merchant_a)) :
							et.equals(EntityType.SIGHT) ? (getBitmapDrawable(R.drawable.pin_sight_a)) :
								(getBitmapDrawable(R.drawable.pin_line_a));
	}

	@Override
	public void refrshItem(int pIndex) {
	}
	@Override
	public void clickBlockArea() {
	}
}
