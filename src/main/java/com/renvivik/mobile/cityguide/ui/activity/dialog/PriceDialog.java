/*
 * Multi-select dialog of three price bands for either merchants or hotels, chosen by the
 * subclass's getEntityType. Each row tap updates the shared selection lists in TempContent. OK
 * turns the chosen positions into price FilterInfo entries, while Cancel clears this type's
 * filters and choices. Both buttons dismiss the dialog and send empty message 0 to the subclass's
 * handler. Static tables map each type to its band labels, its two boundary strings and its four
 * prebuilt filters.
 */
package com.renvivik.mobile.cityguide.ui.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.FilterInfoUtil;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.activity.R;
import com.mobile.core.entity.FilterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PriceDialog extends Dialog {

	/**
	 * These are row labels for positions 0 to 2. The same strings are stored in TempContent's
	 * price lists, so the row text and the saved selection must stay identical.
	 */
	private static String[] merchantPrice = { "<￥50", "￥50-￥200", "￥200+" };
	private static String[] hotelPrice = { "<￥200", "￥200-￥800", "￥800+" };
	private static Map<EntityType, String[]> priceMap = new HashMap<EntityType, String[]>();

	/**
	 * Per-type filter slots: 0 holds the min filter from boundary 0, 1 the min from boundary 1, 2
	 * the max from boundary 0, and 3 the max from boundary 1.
	 */
	private static Map<Integer, FilterInfo> hotelFilterInfoMap = new HashMap<Integer, FilterInfo>();
	private static Map<Integer, FilterInfo> merchantFilterInfoMap = new HashMap<Integer, FilterInfo>();

	private static Map<EntityType, Map<Integer, FilterInfo>> typeFilterMap = new HashMap<EntityType, Map<Integer, FilterInfo>>();

	/**
	 * Boundary strings keyed 0 and 1 for each type. For hotels these are "200" and "800", the
	 * edges between the three labelled bands.
	 */
	private static Map<EntityType, Map<Integer, String>> stringFilterMap = new HashMap<EntityType, Map<Integer, String>>();

	private static Map<Integer, String> stringMerchantMap = new HashMap<Integer, String>();

	private static Map<Integer, String> stringHotelMap = new HashMap<Integer, String>();

	static {
		priceMap.put(EntityType.MERCHANT_PRICE, merchantPrice);
		priceMap.put(EntityType.HOTEL_PRICE, hotelPrice);

		typeFilterMap.put(EntityType.MERCHANT_PRICE, merchantFilterInfoMap);
		typeFilterMap.put(EntityType.HOTEL_PRICE, hotelFilterInfoMap);

		stringMerchantMap.put(0, "50");
		stringMerchantMap.put(1, "200");
		stringHotelMap.put(0, "200");
		stringHotelMap.put(1, "800");

		stringFilterMap.put(EntityType.MERCHANT_PRICE, stringMerchantMap);
		stringFilterMap.put(EntityType.HOTEL_PRICE, stringHotelMap);
	}

	public abstract EntityType getEntityType();

	public abstract Handler getHandler();

	private MyListAdapter listAdapter;
	private LayoutInflater inflater = null;

	public PriceDialog(Context context) {
		super(context);

		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.price_selector);
		// The filters are rebuilt on every create, overwriting the shared static map for this type
		// before any OK click reads it.
		if (getEntityType() == EntityType.MERCHANT_PRICE) {
			initMerchantFilterInfoMap();
		}
		if (getEntityType() == EntityType.HOTEL_PRICE) {
			initHotelFilterInfoMap();
		}

		ListView listView = (ListView) findViewById(R.id.type_list);

		TextView infoTV = (TextView) findViewById(R.id.infoName);
		infoTV.setText("价格");

		listAdapter = new MyListAdapter();
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The checkbox ignores clicks itself (see getView), so the row click toggles it
				// and then mirrors the new state into TempContent.
				CheckBox ckbItem = (CheckBox) view.findViewById(R.id.itemCkb);

				ckbItem.setChecked(!ckbItem.isChecked());

				if (getEntityType().equals(EntityType.MERCHANT_PRICE)) {
					// Integer.valueOf makes this remove by value rather than by index. Removing
					// first and re-adding only when checked keeps each position and label in the
					// lists at most once.
					TempContent.merchantPricePositionChosen.remove(Integer.valueOf(position));
					TempContent.merchantPrice.remove(priceMap
							.get(getEntityType())[position]);
					if (ckbItem.isChecked()) {
						TempContent.merchantPrice.add(priceMap
								.get(getEntityType())[position]);
						TempContent.merchantPricePositionChosen.add(position);
					}

				} else {
					// Any type other than MERCHANT_PRICE is recorded in the hotel lists.
					TempContent.hotelPricePositionChosen.remove(Integer.valueOf(position));
					TempContent.hotelPrice.remove(priceMap.get(getEntityType())[position]);
					if (ckbItem.isChecked()) {
						TempContent.hotelPrice.add(priceMap
								.get(getEntityType())[position]);
						TempContent.hotelPricePositionChosen.add(position);
					}

				}

			}
		});

		Button ok = (Button) findViewById(R.id.btnOK);
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// putPriceFilters runs before the handler message, so the receiver of message 0
				// already sees the new filters in TempContent.
				dismiss();
				// 存储filter请求
				putPriceFilters();
				getHandler().sendEmptyMessage(0);
			}
		});

		Button cancel = (Button) findViewById(R.id.buttonCancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Cancel drops this type's stored filters and resets its chosen state before
				// notifying the handler.
				TempContent.removeFilterInfo(getEntityType());
				TempContent.initPriceChosenState(getEntityType());
				dismiss();
				getHandler().sendEmptyMessage(0);
			}
		});

	}

	/**
	 * The boundaries are looked up by getEntityType(), so this yields hotel bounds only when the
	 * dialog's type is HOTEL_PRICE, which onCreate checks before calling it.
	 */
	public void initHotelFilterInfoMap() {
		hotelFilterInfoMap.put(0,
				FilterInfoUtil.getMinPrice(stringFilterMap.get(getEntityType())
						.get(0)));
		hotelFilterInfoMap.put(1,
				FilterInfoUtil.getMinPrice(stringFilterMap.get(getEntityType())
						.get(1)));
		hotelFilterInfoMap.put(2,
				FilterInfoUtil.getMaxPrice(stringFilterMap.get(getEntityType())
						.get(0)));
		hotelFilterInfoMap.put(3,
				FilterInfoUtil.getMaxPrice(stringFilterMap.get(getEntityType())
						.get(1)));

	}

	/**
	 * This is the same slot layout as the hotel map, built with the merchant-specific
	 * FilterInfoUtil factories.
	 */
	public void initMerchantFilterInfoMap() {
		merchantFilterInfoMap.put(0, FilterInfoUtil
				.getMerchantMinPrice(stringFilterMap.get(getEntityType()).get(
						0)));
		merchantFilterInfoMap.put(1, FilterInfoUtil
				.getMerchantMinPrice(stringFilterMap.get(getEntityType()).get(
						1)));
		merchantFilterInfoMap.put(2, FilterInfoUtil
				.getMerchantMaxPrice(stringFilterMap.get(getEntityType()).get(
						0)));
		merchantFilterInfoMap.put(3, FilterInfoUtil
				.getMerchantMaxPrice(stringFilterMap.get(getEntityType()).get(
						1)));
	}

	/**
	 * Translates the chosen positions into filters. When none or all three are chosen, nothing is
	 * added. For hotels, {0} adds slot 0 (min from "200"), {2} adds slot 3 (max from "800"), {0,1}
	 * adds slot 1, {1,2} adds slot 2, and {0,2} adds slots 0 and 3.
	 */
	public void putPriceFilters() {
		// Existing filters for this type are cleared first, so the method stores just the current
		// choice.
		TempContent.removeFilterInfo(getEntityType());
		List<FilterInfo> temp = new ArrayList<FilterInfo>();
		List<Integer> chosenPositions;
		if (getEntityType().equals(EntityType.MERCHANT_PRICE)) {
			chosenPositions = TempContent.merchantPricePositionChosen;
		} else {
			chosenPositions = TempContent.hotelPricePositionChosen;
		}

		int length = chosenPositions.size();
		if (length == 0 || length == 3) {
			return;
		} else if (length == 1) {
			if (chosenPositions.get(0) == 0) {
				TempContent.putPriceFilterByType(getEntityType(),
						typeFilterMap.get(getEntityType()).get(0));
				return;
			} else if (chosenPositions.get(0) == 2) {
				TempContent.putPriceFilterByType(getEntityType(),
						typeFilterMap.get(getEntityType()).get(3));
				return;
			} else if (chosenPositions.get(0) == 1) {
				// The middle band alone needs two filters, slot 1 and slot 2, and both shared
				// static filters are flagged with setIsOr(false) before being stored.
				typeFilterMap.get(getEntityType()).get(1).setIsOr(false);
				typeFilterMap.get(getEntityType()).get(2).setIsOr(false);
				TempContent.putPriceFilterByType(getEntityType(),
						typeFilterMap.get(getEntityType()).get(1));
				TempContent.putPriceFilterByType(getEntityType(),
						typeFilterMap.get(getEntityType()).get(2));
				return;
			}
		} else if (length == 2) {
			if (chosenPositions.contains(0) && chosenPositions.contains(1)) {
				TempContent.putPriceFilterByType(getEntityType(),
						typeFilterMap.get(getEntityType()).get(1));
			} else if (chosenPositions.contains(1) && chosenPositions.contains(2)) {
				TempContent.putPriceFilterByType(getEntityType(),
						typeFilterMap.get(getEntityType()).get(2));
			} else if (chosenPositions.contains(0) && chosenPositions.contains(2)) {
				TempContent.putPriceFilterByType(getEntityType(),
						typeFilterMap.get(getEntityType()).get(0));
				TempContent.putPriceFilterByType(getEntityType(),
						typeFilterMap.get(getEntityType()).get(3));
			}
		}
	}

	/**
	 * There are always three rows, identified only by position, so getItem and getItemId return
	 * placeholders. Each getView inflates a new row without reusing convertView. A row is checked
	 * when its label appears in TempContent's list for this type.
	 */
	public class MyListAdapter extends BaseAdapter {

		public int getCount() {

			return 3;
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View view = inflater.inflate(R.layout.type_item, null);
			TextView itemName = (TextView) view.findViewById(R.id.itemName);

			itemName.setText(priceMap.get(getEntityType())[position]);

			CheckBox ckbItem = (CheckBox) view.findViewById(R.id.itemCkb);

			if (getEntityType().equals(EntityType.MERCHANT_PRICE)) {
				if (TempContent.merchantPrice.contains(priceMap
						.get(getEntityType())[position])) {
					ckbItem.setChecked(true);
				}
			} else {
				if (TempContent.hotelPrice.contains(priceMap
						.get(getEntityType())[position])) {
					ckbItem.setChecked(true);
				}
			}
			// The checkbox takes neither focus nor clicks, so taps reach the ListView's item click
			// listener.
			ckbItem.setFocusable(false);
			ckbItem.setClickable(false);

			return view;
		}

	}
}
