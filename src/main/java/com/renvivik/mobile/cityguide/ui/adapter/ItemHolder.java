/*
 * Fills one list row from a SourceIndex, using the row view and index that a subclass supplies.
 * The layout used depends on the table name. Hotels show their rank and the city's hotel count,
 * plus a starting price when a real one exists. Sights hide the price and show the city's sight
 * count. Merchants show a cuisine label and an average price per person. Every type gets a title,
 * rating and saved marker. Binding happens once, inside the constructor.
 */
package com.renvivik.mobile.cityguide.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.config.DataCfg;
import com.renvivik.mobile.cityguide.vo.SourceIndex;

public abstract class ItemHolder {
	/**
	 * buildView runs in the superclass constructor, before any subclass field initializer or
	 * constructor body. getSourceIndex and getView therefore cannot depend on fields the subclass
	 * assigns there.
	 */
	public ItemHolder() {
		buildView();
	}

	public abstract SourceIndex getSourceIndex();

	public abstract View getView();

	public void buildView() {
		String sourceType = getSourceIndex().getTableName();
		// The order feeds the rank text for hotels and sights, for example an order of 3 gives
		// "第3名".
		Integer order = getSourceIndex().getOrder();

		ImageView imageType = (ImageView) getView()
				.findViewById(R.id.imageType);
		RatingBar rb_star = (RatingBar) getView().findViewById(
				R.id.small_ratingbar);

		ImageView imageFav = (ImageView) getView().findViewById(R.id.imageFav);
		TextView tvTitle = (TextView) getView().findViewById(R.id.hotelName);
		TextView rank = (TextView) getView().findViewById(R.id.rank);
		TextView total = (TextView) getView().findViewById(R.id.total);
		TextView count = (TextView) getView().findViewById(R.id.count);
		TextView minPrice = (TextView) getView().findViewById(R.id.textMinPrice);
		TextView from = (TextView) getView().findViewById(R.id.textFrom);
		tvTitle.setSingleLine(true);
		tvTitle.setText(getSourceIndex().getName());
		
		// The fav icon is set only for saved items; unsaved ones keep the layout's default image.
		if (getSourceIndex().isSaved()) {
			imageFav.setImageResource(R.drawable.fav);
		}
		rb_star.setRating(DataCfg.getImageScore(getSourceIndex().getScore()));

		if (sourceType.equals("hotel")) {
			imageType.setImageResource(R.drawable.ahead_hotel);
			count.setText(getSourceIndex().getCommentCount() + "条点评");
			rank.setText("第" + order + "名");
			// Builds the count from the current city, for example 120 hotels gives "120家" followed
			// by the city name and "酒店".
			total.setText(TempContent.getCity().getHotelCount().toString()
					+ "家" + TempContent.getCityName() + "酒店");
			// A price appears only when it is not fake and not zero; the minimum price is
			// truncated, so 299.9 with the currency prefix shows as that prefix plus "299".
			if (!getSourceIndex().isFakePrice() && getSourceIndex().getMinPrice() != 0) {
				minPrice.setText(getSourceIndex().getCurrency()+ Integer.toString((int) getSourceIndex().getMinPrice()));
				from.setText("起");
			} else {
				minPrice.setVisibility(View.GONE);
				from.setVisibility(View.GONE);
			}
		} else if (sourceType.equals("sight")) {
			minPrice.setVisibility(View.GONE);
			from.setVisibility(View.GONE);
			imageType.setImageResource(R.drawable.ahead_sight);
			count.setText(getSourceIndex().getCommentCount() + "条点评");
			rank.setText("第" + order + "名");
			total.setText(TempContent.getCity().getSightCount().toString()
					+ "个" + TempContent.getCityName() + "景点");
		} else if (sourceType.equals("merchant")) {
			imageType.setImageResource(R.drawable.ahead_merchant);
			// Grey label colour, because for merchants this field holds the "菜系:" caption instead
			// of a rank.
			rank.setTextColor(0xFF999999);
			rank.setText("菜系:");
			total.setSingleLine(true);
			String typeNames = getSourceIndex().getTypeNames();
			// A null cuisine list falls back to "其他".
			if (typeNames == null) {
				typeNames = "其他";
			}
			
			total.setText(typeNames);

			count.setText(getSourceIndex().getCommentCount() + "条点评");
			// Same fake-or-zero rule as hotels, but with the integer per-person price and its
			// "人均:" caption.
			if (!getSourceIndex().isFakePrice() && getSourceIndex().getPrice() != 0){
				TextView tvAverage = (TextView) getView().findViewById(R.id.tvAverage);
				tvAverage.setText("人均:");
				minPrice.setText(getSourceIndex().getCurrency() + Integer.toString(getSourceIndex().getPrice()));
			}else{
				TextView tvAverage = (TextView) getView().findViewById(R.id.tvAverage);
				tvAverage.setVisibility(View.GONE);
				minPrice.setVisibility(View.GONE);		
			}
		}
		
	}
}
