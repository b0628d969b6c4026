/*
 * Picks the marker drawable for each point on a map overlay, from the entity type of the source at
 * that index and whether it is saved. Subclasses supply the context and the index-to-source
 * lookup; the refresh and block-area hooks of the interface do nothing here. Saved sources show
 * the favourite pin for their type in both states, while unsaved ones show a normal pin by default
 * and an active pin when tapped.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.baidu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.ui.activity.R;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ItemizedOverlayHolder;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.vo.SourceIndex;

public abstract class ItemizedOverlayAbstractImpl implements ItemizedOverlayHolder {

	@Override
	public void refrshItem(int index) {
	}

	@Override
	public void clickBlockArea() {

	}

	/**
	 * HOTEL, MERCHANT and SIGHT each have their own pin; any other type falls through to the line
	 * pin.
	 */
	private Drawable getFavDrawable(EntityType et) {
		return et.equals(EntityType.HOTEL) ? getContext().getResources().getDrawable(R.drawable.pin_hotel_fav)
				: et.equals(EntityType.MERCHANT) ? getContext().getResources().getDrawable(R.drawable.pin_merchant_fav)
						: et.equals(EntityType.SIGHT) ? getContext().getResources().getDrawable(R.drawable.pin_sight_fav)
								: getContext().getResources().getDrawable(R.drawable.pin_line_fav);
	}

	/**
	 * Unsaved sources get the "n2" pin when ComSer is not in mix mode and the order is below 21,
	 * otherwise the "n" pin. Example: an unsaved hotel with order 5 outside mix mode gives
	 * pin_hotel_n2, with order 21 it gives pin_hotel_n, and in mix mode it is always pin_hotel_n.
	 */
	@Override
	public Drawable getDefaultDrawable(int index) {
		SourceIndex source = getSource(index);
		EntityType et = EntityType.get(source.getTableName());
		return source.isSaved() ? getFavDrawable(et) : et.equals(EntityType.HOTEL) ? (!ComSer.getInstance().isMix() && source.getOrder() < 21 ? getContext().getResources()
				.getDrawable(R.drawable.pin_hotel_n2) : getContext().getResources().getDrawable(R.drawable.pin_hotel_n))
				: et.equals(EntityType.MERCHANT) ? (!ComSer.getInstance().isMix() && source.getOrder() < 21 ? getContext().getResources().getDrawable(R.drawable.pin_merchant_n2) : getContext()
						.getResources().getDrawable(R.drawable.pin_merchant_n)) : et.equals(EntityType.SIGHT) ? (!ComSer.getInstance().isMix() && source.getOrder() < 21 ? getContext().getResources()
						.getDrawable(R.drawable.pin_sight_n2) : getContext().getResources().getDrawable(R.drawable.pin_sight_n))
						: !ComSer.getInstance().isMix() && source.getOrder() < 21 ? getContext().getResources().getDrawable(R.drawable.pin_line_n2) : getContext().getResources().getDrawable(
								R.drawable.pin_line_n);

	}

	/**
	 * Saved sources keep the same favourite pin as getFavDrawable; unsaved ones get the "_a" pin
	 * for their type, and order and mix mode play no part.
	 */
	@Override
	public Drawable getOnTapDrawable(int index) {
		SourceIndex source = getSource(index);
		EntityType et = EntityType.get(source.getTableName());

		return source.isSaved() ? (et.equals(EntityType.HOTEL) ? getContext().getResources().getDrawable(R.drawable.pin_hotel_fav)
				: et.equals(EntityType.MERCHANT) ? getContext().getResources().getDrawable(R.drawable.pin_merchant_fav)
						: et.equals(EntityType.SIGHT) ? getContext().getResources().getDrawable(R.drawable.pin_sight_fav)
								: getContext().getResources().getDrawable(R.drawable.pin_line_fav)) : (et.equals(EntityType.HOTEL) ? getContext().getResources().getDrawable(R.drawable.pin_hotel_a)
				: et.equals(EntityType.MERCHANT) ? getContext().getResources().getDrawable(R.drawable.pin_merchant_a) : et.equals(EntityType.SIGHT) ? getContext().getResources().getDrawable(
						R.drawable.pin_sight_a) : getContext().getResources().getDrawable(R.drawable.pin_line_a));

	}

	public abstract Context getContext();

	public abstract SourceIndex getSource(int index);

}
