/*
 * Lets the user narrow a listing by category tab, by location and by per-category options, keeping
 * every choice in the static state of TempContent instead of returning an Intent result. onCreate
 * loads theme counts, builds the sub-filter map, fills the location list, inflates one panel per
 * category and then simulates a tap on the tab that matches TempContent.currentType. Tabs swap
 * their panel into the content area. Price and type rows open dialogs tied to Handlers that
 * rewrite the row summaries from TempContent. The theme list loads asynchronously and is posted
 * back through a Handler. The title button flags the list for refresh and closes the screen, while
 * Back clears every filter before closing.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivik.framework.activity.BaseActivity;
import com.renvivik.framework.util.DialogUtil;
import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.FilterInfoUtil;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.activity.dialog.PriceDialog;
import com.renvivik.mobile.cityguide.ui.activity.dialog.TypeDialog;
import com.renvivik.mobile.cityguide.ui.activity.help.ListHeightUtils;
import com.renvivik.mobile.cityguide.ui.activity.help.SQLiteCountHelper;
import com.renvivik.mobile.cityguide.ui.adapter.LocateSelAdp;
import com.renvivik.mobile.cityguide.ui.adapter.TypeNamesAdapter;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.ui.service.LocateSer;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.FilterInfo;
import com.mobile.core.entity.MyGeoPoint;
import com.mobile.core.entity.OperatorType;
import com.mobile.core.event.IDataEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FilterCondition extends BaseActivity {
	private LayoutInflater inflater = null;

	/**
	 * Handles the return from the place picker. The code checks only the request code and
	 * TempContent.selectPoint, not resultCode, so the choice itself is read from shared static
	 * state.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Request code 12 is the one the location list uses when it starts PlaceSelect from the
		// "指定位置" row.
		case 12:

			// If selectPoint is null, the list and its selection are left untouched.
			if (TempContent.selectPoint != null) {
				// Marks the row tapped before launching, remembered in mPosition, as the selected
				// one. Then it writes the picked point's name into the "info" entry of the row
				// that isExistMap finds for "指定位置".
				TempContent.selectPointMap(mPosition);
				if (EntityType.SIGHT.equals(TempContent.currentType)) {
					locData.get(TempContent.isExistMap("指定位置", locData)).put(
							"info", TempContent.selectPoint.getName());
				} else {
					locData.get(TempContent.isExistMap("指定位置", locData)).put(
							"info", TempContent.selectPoint.getName());
				}

				// Redraws the rows so both the new selection and the new info text show.
				locAdp.notifyDataSetChanged();
			}

			break;

		}
	}

	/**
	 * Source of the theme list that initSightLayout loads asynchronously.
	 */
	private IOfflineDaoHolder dataAction = Plugin.getOfflineDaoHolder();
	/**
	 * Maps each category tab type to the filter sub-types it owns. For example, SIGHT maps to
	 * [THEME]. intitLocate passes the list for the current type to TempContent, so that category's
	 * filters are kept while other filters are removed.
	 */
	private Map<EntityType, List<EntityType>> typelistMap = new HashMap<EntityType, List<EntityType>>();
	/**
	 * Keyed by price sub-type (MERCHANT_PRICE, HOTEL_PRICE). A PriceDialog built for a row gets
	 * its Handler from here through getPriceHandler.
	 */
	Map<EntityType, Handler> priceHandlerMap = new HashMap<EntityType, Handler>();
	/**
	 * Keyed by option sub-type (FLAVOR, CATEGORY, FACILITY). TypeDialog instances look up their
	 * Handler here through getTypeHandler.
	 */
	Map<EntityType, Handler> typeHandlerMap = new HashMap<EntityType, Handler>();

	private LocateSelAdp locAdp;

	/**
	 * 位置选择列表
	 */
	private ArrayList<Map<String, Object>> locData;

	private ListView lvLoc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filtercontent);

		// Counts must be loaded before initLayout runs, because the theme callback set up in
		// initSightLayout reads countMap to drop empty themes.
		this.countMap = SQLiteCountHelper.selectCount(EntityType.THEME);

		SQLiteCountHelper.close();

		// The title's right button ("完成") applies the filters through buildBtnFilter.
		ViewUtil.setTitle(mthis, "筛选", "完成", R.drawable.btn_orange_n,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FilterCondition.this.buildBtnFilter();
					}
				});

		// initTypeList has to come first, because intitLocate reads typelistMap for the current
		// type.
		initTypeList();
		intitLocate();
		initLayout();
	}

	/**
	 * Index of the last tapped location row. Later callbacks (the place picker result and the area
	 * dialog) use it to mark that row as selected.
	 */
	private int mPosition;

	private void intitLocate() {

		// Keeps only the filters listed for the current category. For types with no entry in
		// typelistMap, such as ALL, LINE or MAP, the argument passed is null.
		TempContent.removeAllFiltersExceptType(typelistMap
				.get(TempContent.currentType));
		ComSer.getInstance().isLocalCity(mthis);
		this.lvLoc = (ListView) findViewById(R.id.filter_loc_lv);

		// Each row is a map with at least a "title" key, used for dispatch, and an "info" key,
		// which the handlers below overwrite with the chosen point or area.
		locData = TempContent.getPointMap();
		locAdp = new LocateSelAdp(mthis, locData);
		lvLoc.setAdapter(locAdp);
		ListHeightUtils.setListViewHeightBasedOnChildren(lvLoc);

		lvLoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saved before dispatch because the area dialog and the place picker finish later
				// and still need to know which row started them.
				mPosition = position;

				String title = locData.get(position).get("title").toString();
				// Dispatch is by substring of the row title, tested in this order. The first match
				// wins, so a title containing both "我的位置" and "地图" would be treated as "我的位置".
				if (title.contains("我的位置")) {
					myLocation();

				} else if (title.contains("区域选择")) {
					showAreaDialog();
				} else if (title.contains("指定位置")) {
					startActivityForResult(new Intent(mthis, PlaceSelect.class),
							12);

				} else if (title.contains("地图")) {
					// The "地图" row only becomes the selected row. No filter is built here.
					TempContent.selectPointMap(mPosition);

				}

				// Runs after every branch so the selection mark is redrawn right away. Changes
				// made later by the area dialog redraw again on their own.
				locAdp.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Fills typelistMap. Merchant owns its price and flavor, sight owns theme, and hotel owns its
	 * price, category and facility. LINE, MAP and ALL get no entry.
	 */
	public void initTypeList() {
		List<EntityType> list = new ArrayList<EntityType>();
		list.add(EntityType.MERCHANT_PRICE);
		list.add(EntityType.FLAVOR);
		this.typelistMap.put(EntityType.MERCHANT, list);
		list = new ArrayList<EntityType>();
		list.add(EntityType.THEME);
		this.typelistMap.put(EntityType.SIGHT, list);

		list = new ArrayList<EntityType>();
		list.add(EntityType.HOTEL_PRICE);
		list.add(EntityType.CATEGORY);
		list.add(EntityType.FACILITY);
		this.typelistMap.put(EntityType.HOTEL, list);

	}

	/**
	 * Panels are inflated detached (null parent) and kept in fields. A tab listener adds one to
	 * the content area when its tab is chosen. They must exist before the init*Layout calls, and
	 * those must run before initView, which may attach a panel.
	 */
	public void initLayout() {
		inflater = LayoutInflater.from(this);

		merchantLayout = (LinearLayout) inflater.inflate(
				R.layout.merchant_filter, null);
		hotelLayout = (LinearLayout) inflater
				.inflate(R.layout.hotel_filter, null);
		sightLayout = (LinearLayout) inflater
				.inflate(R.layout.sight_filter, null);

		initMerchantLayout();
		initHotelLayout();
		initSightLayout();
		initView();
	}

	/**
	 * Wires the four segment tabs, then opens the tab for the current type by calling its listener
	 * directly.
	 */
	public void initView() {

		EntityType type = TempContent.currentType;

		MerchantClickListener merchantListener = new MerchantClickListener();
		HotelClickListener hotelListener = new HotelClickListener();
		SightClickListener sightListener = new SightClickListener();
		LineClickListener lineListener = new LineClickListener();

		getMerchantLayout().setOnClickListener(merchantListener);
		getHotelLayout().setOnClickListener(hotelListener);
		getSightLayout().setOnClickListener(sightListener);
		getLineLayout().setOnClickListener(lineListener);

		// All four chosen flags are still false at this point, so the simulated click takes the
		// "select" branch and never the "deselect to ALL" branch.
		if (type.equals(EntityType.HOTEL)) {
			hotelListener.onClick(getHotelLayout());
		} else if (type.equals(EntityType.SIGHT)) {
			sightListener.onClick(getSightLayout());
		} else if (type.equals(EntityType.MERCHANT)) {
			merchantListener.onClick(getMerchantLayout());
		} else if (type.equals(EntityType.LINE)) {
			lineListener.onClick(getLineLayout());
		} else if (type.equals(EntityType.MAP)) {
			TextView filterText = (TextView) this.findViewById(R.id.textViewFilter);
			filterText.setVisibility(View.GONE);
		}

	}

	/**
	 * The view tag holds the sub-type so that one shared listener class can tell rows apart. The
	 * Handler registered under the same key is the one the dialog opened from this row will get.
	 */
	public void initMerchantLayout() {
		this.merchantLayout.findViewById(R.id.priceLayout)
				.setTag(EntityType.MERCHANT_PRICE);
		this.priceHandlerMap.put(EntityType.MERCHANT_PRICE,
				merchantPriceHandler);
		this.merchantLayout.findViewById(R.id.priceLayout)
				.setOnClickListener(new PriceOnClickListener());

		this.merchantLayout.findViewById(R.id.flavorLayout)
				.setTag(EntityType.FLAVOR);
		this.typeHandlerMap.put(EntityType.FLAVOR, flavorFilterHandler);
		this.merchantLayout.findViewById(R.id.flavorLayout)
				.setOnClickListener(new TypeOnClickListener());
	}

	/**
	 * Same pattern as the merchant panel, for the hotel price, category and facility rows. Each
	 * row has its own tag and its own Handler entry.
	 */
	public void initHotelLayout() {
		this.hotelLayout.findViewById(R.id.priceLayout)
				.setTag(EntityType.HOTEL_PRICE);
		this.priceHandlerMap.put(EntityType.HOTEL_PRICE, hotelPriceHandler);
		this.hotelLayout.findViewById(R.id.priceLayout)
				.setOnClickListener(new PriceOnClickListener());

		this.hotelLayout.findViewById(R.id.typeLayout)
				.setTag(EntityType.CATEGORY);
		this.typeHandlerMap.put(EntityType.CATEGORY, categoryFilterHandler);
		this.hotelLayout.findViewById(R.id.typeLayout)
				.setOnClickListener(new TypeOnClickListener());

		this.hotelLayout.findViewById(R.id.facLayout)
				.setTag(EntityType.FACILITY);
		this.typeHandlerMap.put(EntityType.FACILITY, facFilterHandler);
		this.hotelLayout.findViewById(R.id.facLayout)
				.setOnClickListener(new TypeOnClickListener());
	}

	/**
	 * Returns null for a type that was never registered by initMerchantLayout or initHotelLayout.
	 */
	public final Handler getPriceHandler(EntityType entityType) {
		return priceHandlerMap.get(entityType);
	}

	public final Handler getTypeHandler(EntityType entityType) {
		return typeHandlerMap.get(entityType);
	}

	/**
	 * Opens a PriceDialog for the price sub-type stored in the clicked row's tag. The anonymous
	 * subclass exposes that type and the Handler registered for it in priceHandlerMap.
	 */
	public class PriceOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			final EntityType entityType = (EntityType) v.getTag();
			PriceDialog priceDg = null;
			if (null == priceDg) {
				priceDg = new PriceDialog(FilterCondition.this) {

					@Override
					public Handler getHandler() {
						return getPriceHandler(entityType);
					}

					@Override
					public EntityType getEntityType() {
						return entityType;
					}
				};
			}

			if (priceDg.isShowing() == false) {
				// Touching outside the dialog does not dismiss it.
				priceDg.setCanceledOnTouchOutside(false);
				priceDg.show();
			}
		}
	}

	/**
	 * Same as PriceOnClickListener, but opens a TypeDialog for a flavor, category or facility row
	 * and takes its Handler from typeHandlerMap.
	 */
	public class TypeOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			final EntityType entityType = (EntityType) v.getTag();
			TypeDialog typeDg = null;
			if (null == typeDg) {
				typeDg = new TypeDialog(FilterCondition.this) {

					@Override
					public Handler getHandler() {
						return getTypeHandler(entityType);
					}

					@Override
					public EntityType getType() {
						return entityType;
					}
				};
			}

			if (typeDg.isShowing() == false) {
				typeDg.setCanceledOnTouchOutside(false);
				typeDg.show();
			}
		}
	}

	/**
	 * The message content is ignored. Each message rereads TempContent.merchantPrice and shows the
	 * chosen names, or "不限" when getNames returns null.
	 */
	public final Handler merchantPriceHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			String chosenNames = TempContent
					.getNames(TempContent.merchantPrice);
			if (chosenNames != null) {
				((TextView) merchantLayout.findViewById(R.id.tvPriceContent))
						.setText(chosenNames);
			} else
				((TextView) merchantLayout.findViewById(R.id.tvPriceContent))
						.setText("不限");
		}
	};

	/**
	 * Same as the merchant price handler, but reads TempContent.hotelPrice and writes to the hotel
	 * panel.
	 */
	public final Handler hotelPriceHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			String chosenNames = TempContent.getNames(TempContent.hotelPrice);
			if (chosenNames != null) {
				((TextView) hotelLayout.findViewById(R.id.tvPriceContent))
						.setText(chosenNames);

			} else
				((TextView) hotelLayout.findViewById(R.id.tvPriceContent))
						.setText("不限");
		}
	};

	/**
	 * Rebuilds the flavor summary from the current FLAVOR filter. A null name means no filter,
	 * which is shown as "不限".
	 */
	public final Handler flavorFilterHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			String chosenNames = getFilterStringByType(EntityType.FLAVOR);
			if (chosenNames == null) {
				((TextView) merchantLayout.findViewById(R.id.tvFlavorContent))
						.setText("不限");
			} else {
				((TextView) merchantLayout.findViewById(R.id.tvFlavorContent))
						.setText(chosenNames);
			}
		}
	};

	/**
	 * Facility counterpart of the flavor handler, writing to the hotel panel's facility row.
	 */
	public final Handler facFilterHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String chosenNames = getFilterStringByType(EntityType.FACILITY);

			if (chosenNames == null) {
				((TextView) hotelLayout.findViewById(R.id.tvFacContent))
						.setText("不限");
			} else {
				((TextView) hotelLayout.findViewById(R.id.tvFacContent))
						.setText(chosenNames);
			}
		}
	};

	/**
	 * Category counterpart of the flavor handler, writing to the hotel panel's type row.
	 */
	public final Handler categoryFilterHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			String chosenNames = getFilterStringByType(EntityType.CATEGORY);

			if (chosenNames == null) {
				((TextView) hotelLayout.findViewById(R.id.tvTypeContent))
						.setText("不限");
			} else {
				((TextView) hotelLayout.findViewById(R.id.tvTypeContent))
						.setText(chosenNames);
			}

		}
	};

	/**
	 * Entry counts for the THEME type, keyed by theme name. It is filled once in onCreate and read
	 * both when filtering the theme list and by the list adapter.
	 */
	Map<Object, Integer> countMap;
	/**
	 * The checkbox in the "all themes" row of the sight panel.
	 */
	CheckBox itemCbAll;
	private LinearLayout hotelLayout;

	private LinearLayout merchantLayout;

	private LinearLayout sightLayout;
	private ListView sightListView;
	/**
	 * Tracks whether the "all themes" row is selected. Tapping the row toggles on this flag, and
	 * tapping any theme item clears it.
	 */
	private boolean isAllChosen = false;

	/**
	 * Only the tab listeners write these four flags, and each write sets all four with at most one
	 * true, so at most one tab counts as chosen at a time.
	 */
	boolean merchantIsChosen = false;

	boolean hotelIsChosen = false;

	boolean sightIsChosen = false;

	boolean lineIsChosen = false;

	/**
	 * Assigned only when sightListHandler receives the loaded theme list.
	 */
	private TypeNamesAdapter listAdapter = null;

	/**
	 * Receives the filtered theme list posted from the data callback. Because this Handler is
	 * created with the activity, the adapter and the ListView are touched on that thread.
	 */
	public Handler sightListHandler = new Handler() {

		public void handleMessage(Message msg) {

			listAdapter = new TypeNamesAdapter(FilterCondition.this) {

				@Override
				public Handler getSightListItemHandler() {
					return sightListItemClickHandler;
				}

			};
			// msg.obj is the List<SourceIndex> posted by initSightLayout after empty themes are
			// removed. The counts are passed along with it.
			listAdapter.refreshListView(EntityType.THEME,
					(List<SourceIndex>) msg.obj, countMap);

			sightListView.setAdapter(listAdapter);
			// Height is recomputed after the adapter is set, because the rows only exist from this
			// point on.
			ListHeightUtils.setListViewHeightBasedOnChildren(sightListView);
		}

	};

	/**
	 * The adapter sends to this Handler when a theme item is clicked. Picking a single theme takes
	 * the "all themes" row out of its selected state.
	 */
	public Handler sightListItemClickHandler = new Handler() {

		public void handleMessage(Message msg) {

			noChooseSightAllLayout();
		}

	};

	/**
	 * Binds the sight panel: it requests all THEME entries, filters them against countMap and
	 * hands them to sightListHandler. It also wires the "all themes" row and its checkbox.
	 */
	public void initSightLayout() {
		sightListView = (ListView) sightLayout.findViewById(R.id.contentlist);
		itemCbAll = (CheckBox) getSightAllLayout().findViewById(R.id.itemCbAll);

		dataAction.getResourceByType(new IDataEvent<List<SourceIndex>>() {

			@Override
			public void onProcessFinish(int what, List<SourceIndex> result) {
				// drop themes that have no entries
				Iterator<SourceIndex> i = result.iterator();
				while (i.hasNext()) {
					SourceIndex sourceIndex = i.next();
					// A theme with no count entry, or with a count of 0, is removed. For example,
					// counts {A=3, B=0} keep A and drop both B and any theme missing from the map.
					if (countMap.get(sourceIndex.getName()) == null
							|| countMap.get(sourceIndex.getName()) == 0) {
						i.remove();
					}
				}
				// Results are posted as a Message so the adapter is built through sightListHandler
				// instead of inside the data callback.
				Message msg = new Message();
				msg.obj = result;
				sightListHandler.sendMessage(msg);
			}
		}, EntityType.THEME);

		// Tapping the row toggles on isAllChosen. This flag can differ from the checkbox only if
		// the checkbox is changed somewhere else.
		getSightAllLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isAllChosen == false) {
					chooseSightAllLayout();
				} else {
					noChooseSightAllLayout();
				}
			}
		});

		itemCbAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The CheckBox has already toggled itself when onClick runs, so isChecked() gives
				// the new state.
				if (itemCbAll.isChecked()) {
					chooseSightAllLayout();
				} else {
					noChooseSightAllLayout();
				}
			}
		});

	}

	/**
	 * Selecting "all themes" removes the THEME filter so no theme restriction applies. The adapter
	 * is then told to redraw its rows.
	 */
	public void chooseSightAllLayout() {
		itemCbAll.setChecked(true);
		((TextView) getSightAllLayout().findViewById(R.id.textView1))
				.setTextColor(0xFFFE7903);
		isAllChosen = true;

		TempContent.removeFilterInfo(EntityType.THEME);
		listAdapter.notifyDataSetChanged();

	}

	/**
	 * Only resets the checkbox, the text colour and the flag. No THEME filter is added back here.
	 */
	public void noChooseSightAllLayout() {

		itemCbAll.setChecked(false);
		((TextView) getSightAllLayout().findViewById(R.id.textView1))
				.setTextColor(0xFF000000);
		isAllChosen = false;

	}

	/**
	 * Applies the current choices. The filters already sit in TempContent, so this marks the
	 * listing for refresh, closes the screen and resets selection state that depends on the chosen
	 * tab.
	 */
	private void buildBtnFilter() {

		TempContent.isListNeedFresh = true;
		// finish() only schedules the close. The statements below still run in this call.
		finish();

		// Passes -1 to selectPointMap.
		TempContent.selectPointMap(-1);

		// Each recognised current type resets the price chosen state through the EntityType shown
		// in its branch.
		if (TempContent.currentType.equals(EntityType.SIGHT)) {
			TempContent.initPriceChosenState(EntityType.SIGHT);
		} else if (TempContent.currentType.equals(EntityType.MERCHANT)) {
			TempContent.initPriceChosenState(EntityType.HOTEL_PRICE);
		} else if (TempContent.currentType.equals(EntityType.HOTEL)) {
			TempContent.initPriceChosenState(EntityType.MERCHANT_PRICE);
		} else if (TempContent.currentType.equals(EntityType.ALL)) {
			TempContent.removeAllFilters();
			TempContent.initAllPriceChosenState();
		} else {
			// Any other current type, such as LINE or MAP, resets all price states and logs a
			// "filter_sight_end" analytics event.
			TempContent.initAllPriceChosenState();

			// Later checks override earlier ones. If both isCurrent and isArea are true, the value
			// sent is "district(行政区)". If none is true, it stays "all(全部)".
			String localtion_type = "all(全部)";
			if (TempContent.isCurrent()) {
				localtion_type = "nearby(当前位置)";
			}
			if (TempContent.isLocation()) {
				localtion_type = "poi(指定点附近)";
			}
			if (TempContent.isArea()) {
				localtion_type = "district(行政区)";
			}

			// Always sent as "1".
			String with_theme = "1";

			Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("localtion_type", localtion_type);
			eventParams.put("with_theme", with_theme);
			MobclickAgent.onEvent(this, "filter_sight_end", eventParams);
		}
	}

	/**
	 * Back works as a cancel. It removes every filter and price state, yet still marks the listing
	 * for refresh, so the list reloads without filters. Returning true consumes the key; every
	 * other key goes to BaseActivity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 捕捉返回键

		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TempContent.removeAllFilters();
			TempContent.initAllPriceChosenState();
			TempContent.isListNeedFresh = true;
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * Looks up the FilterInfo stored for the type and turns it into display names. The summary
	 * handlers show "不限" when this returns null.
	 */
	public String getFilterStringByType(EntityType entityType) {
		return FilterInfoUtil.getFilterNameByType(TempContent.getFilters().get(
				entityType));
	}

	/**
	 * Marks the tapped row, drops any picked point and clears the location filter. If LocateSer
	 * has no location yet, it shows a toast and leaves no location filter. Otherwise it builds a
	 * longitude/latitude filter around the current position.
	 */
	private void myLocation() {
		TempContent.selectPointMap(mPosition);
		TempContent.selectPoint = null;

		TempContent.earseLocationFilter();
		TempContent.resetLongLatSpan();
		if (LocateSer.mLocation == null) {
			Toast.makeText(mthis, R.string.nolocation, Toast.LENGTH_SHORT)
					.show();
		} else {
			TempContent.buildLonLatFilter(new MyGeoPoint(
					LocateSer.getLatitudeE6(), LocateSer.getLongitudeE6()),
					true);
		}
	}

	/**
	 * Area names are the keys of the location map, and the values are numeric area ids stored as
	 * strings.
	 */
	private void showAreaDialog() {
		Map<String, String> locMap = ComSer.getInstance().getLocationMap(this);
		String[] area;
		area = new String[locMap.size()];
		locMap.keySet().toArray(area);
		// selectAreaId is an index into this key array. It only refers to the same area while
		// getLocationMap returns its keys in the same order.
		int select = TempContent.selectAreaId;
		// A choice dialog is shown only when there is more than one area.
		if (area.length > 1) {
			final DialogUtil dialog = new DialogUtil();
			dialog.showSingleChoice(this, "选择区域", area, select,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							TempContent.selectPoint = null;
							TempContent.selectPointMap(mPosition);
							TempContent.earseLocationFilter();
							TempContent.selectArea = area[which];
							TempContent.selectAreaId = which;
							// Integer.parseInt throws NumberFormatException if the map value for
							// the chosen area is not a number.
							int areaId = Integer.parseInt(locMap
									.get(TempContent.selectArea));
							FilterInfo fi = new FilterInfo("locationId",
									OperatorType.EQ, areaId);
							// Index 0 adds no area filter. Because the location filter was just
							// erased, choosing the first entry leaves the listing with no area
							// restriction.
							if (which > 0) {
								TempContent.putFilterInfo(EntityType.AREA, fi);
							}
							locData.get(
									TempContent.isExistMap("区域选择", locData)).put(
									"info", TempContent.selectArea);
							locAdp.notifyDataSetChanged();
							dialog.dismiss();

						}

					});
		} else {
			// With a single area, no dialog is shown. That area is marked selected and written
			// into the row, but no area filter is added.
			TempContent.earseLocationFilter();
			TempContent.selectPointMap(TempContent.isExistMap("区域选择", locData));
			locData.get(TempContent.isExistMap("区域选择", locData)).put("info",
					area[0]);
			locAdp.notifyDataSetChanged();

		}
	}

	/**
	 * These getters call findViewById on every use rather than caching the views. That is why the
	 * tab listeners look views up repeatedly.
	 */
	public LinearLayout getMerchantLayout() {
		return (LinearLayout) this.findViewById(R.id.merchantLayout);
	}

	public LinearLayout getHotelLayout() {
		return (LinearLayout) this.findViewById(R.id.hotelLayout);
	}

	public LinearLayout getSightLayout() {
		return (LinearLayout) this.findViewById(R.id.sightLayout);
	}

	public LinearLayout getLineLayout() {
		return (LinearLayout) this.findViewById(R.id.lineLayout);
	}

	public LinearLayout getContentLayout() {
		return (LinearLayout) this.findViewById(R.id.contentLayout);
	}

	/**
	 * Looks inside the detached sight panel, so it works whether or not that panel is currently
	 * attached to the content area.
	 */
	public LinearLayout getSightAllLayout() {
		return (LinearLayout) sightLayout.findViewById(R.id.allLayout);
	}

	public TextView getFilterTV() {
		return (TextView) this.findViewById(R.id.textViewFilter);
	}

	/**
	 * Toggles the merchant tab. Tapping it while it is chosen empties the content area and
	 * switches to ALL. Otherwise it shows the merchant panel, refreshes its summaries and
	 * highlights this tab while resetting the other three.
	 */
	public class MerchantClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The content area is cleared, and this tab is reset to its normal look first, so the
			// deselect branch ends with no panel and no highlight.
			getContentLayout().removeAllViews();
			((ImageView) getMerchantLayout().findViewById(R.id.ivMerchant))
					.setImageResource(R.drawable.seg_merchant_n);
			getMerchantLayout()
					.setBackgroundResource(R.drawable.seg_bg_n);
			((TextView) getMerchantLayout().findViewById(R.id.tvMerchant))
					.setTextColor(0xFF4C4C4C);
			if (merchantIsChosen) {
				TempContent.currentType = EntityType.ALL;
				getFilterTV().setText("全部筛选");
				lineIsChosen = false;
				sightIsChosen = false;
				hotelIsChosen = false;
				merchantIsChosen = false;

			} else {
				lineIsChosen = false;
				sightIsChosen = false;
				hotelIsChosen = false;
				merchantIsChosen = true;

				getContentLayout().addView(merchantLayout);
				TempContent.currentType = EntityType.MERCHANT;
				getFilterTV().setText("餐馆筛选");
				// Summaries are only overwritten when a value exists. Otherwise the row keeps
				// whatever text it had, which is "不限" or the last value set.
				if (TempContent.getNames(TempContent.merchantPrice) != null) {
					((TextView) merchantLayout
							.findViewById(R.id.tvPriceContent)).setText(TempContent
							.getNames(TempContent.merchantPrice));
				}

				if (getFilterStringByType(EntityType.FLAVOR) != null) {
					((TextView) merchantLayout
							.findViewById(R.id.tvFlavorContent))
							.setText(getFilterStringByType(EntityType.FLAVOR));
				}

				((ImageView) getMerchantLayout().findViewById(R.id.ivMerchant))
						.setImageResource(R.drawable.seg_merchant_p);
				((ImageView) getSightLayout().findViewById(R.id.ivSight))
						.setImageResource(R.drawable.seg_sight_n);
				((ImageView) getLineLayout().findViewById(R.id.ivLine))
						.setImageResource(R.drawable.seg_line_n);
				((ImageView) getHotelLayout().findViewById(R.id.ivHotel))
						.setImageResource(R.drawable.seg_hotel_n);
				getMerchantLayout()
						.setBackgroundResource(R.drawable.seg_bg_p);
				getSightLayout()
						.setBackgroundResource(R.drawable.seg_bg_n);
				getLineLayout()
						.setBackgroundResource(R.drawable.seg_bg_n);
				getHotelLayout()
						.setBackgroundResource(R.drawable.seg_bg_n);
				((TextView) getMerchantLayout().findViewById(R.id.tvMerchant))
						.setTextColor(0xFFFFFFFF);
				((TextView) getSightLayout().findViewById(R.id.tvSight))
						.setTextColor(0xFF4C4C4C);
				((TextView) getLineLayout().findViewById(R.id.tvLine))
						.setTextColor(0xFF4C4C4C);
				((TextView) getHotelLayout().findViewById(R.id.tvHotel))
						.setTextColor(0xFF4C4C4C);

			}

		}
	}

	/**
	 * Hotel version of the toggle. When selected, it refreshes the price, category and facility
	 * summaries from TempContent before highlighting.
	 */
	public class HotelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			getContentLayout().removeAllViews();
			((ImageView) getHotelLayout().findViewById(R.id.ivHotel))
					.setImageResource(R.drawable.seg_hotel_n);
			getHotelLayout()
					.setBackgroundResource(R.drawable.seg_bg_n);
			((TextView) getHotelLayout().findViewById(R.id.tvHotel))
					.setTextColor(0xFF4C4C4C);
			if (hotelIsChosen) {
				TempContent.currentType = EntityType.ALL;
				getFilterTV().setText("全部筛选");
				lineIsChosen = false;
				sightIsChosen = false;
				hotelIsChosen = false;
				merchantIsChosen = false;

			} else {
				lineIsChosen = false;
				sightIsChosen = false;
				hotelIsChosen = true;
				merchantIsChosen = false;

				getContentLayout().addView(hotelLayout);
				TempContent.currentType = EntityType.HOTEL;
				getFilterTV().setText("酒店筛选");

				if (TempContent.getNames(TempContent.hotelPrice) != null) {
					((TextView) hotelLayout.findViewById(R.id.tvPriceContent))
							.setText(TempContent
									.getNames(TempContent.hotelPrice));
				}

				if (getFilterStringByType(EntityType.CATEGORY) != null) {
					((TextView) hotelLayout.findViewById(R.id.tvTypeContent))
							.setText(getFilterStringByType(EntityType.CATEGORY));
				}

				if (getFilterStringByType(EntityType.FACILITY) != null) {
					((TextView) hotelLayout.findViewById(R.id.tvFacContent))
							.setText(getFilterStringByType(EntityType.FACILITY));
				}

				((ImageView) getMerchantLayout().findViewById(R.id.ivMerchant))
						.setImageResource(R.drawable.seg_merchant_n);
				((ImageView) getSightLayout().findViewById(R.id.ivSight))
						.setImageResource(R.drawable.seg_sight_n);
				((ImageView) getLineLayout().findViewById(R.id.ivLine))
						.setImageResource(R.drawable.seg_line_n);
				((ImageView) getHotelLayout().findViewById(R.id.ivHotel))
						.setImageResource(R.drawable.seg_hotel_p);
				getMerchantLayout()
						.setBackgroundResource(R.drawable.seg_bg_n);
				getSightLayout()
						.setBackgroundResource(R.drawable.seg_bg_n);
				getLineLayout()
						.setBackgroundResource(R.drawable.seg_bg_n);
				getHotelLayout()
						.setBackgroundResource(R.drawable.seg_bg_p);
				((TextView) getMerchantLayout().findViewById(R.id.tvMerchant))
						.setTextColor(0xFF4C4C4C);
				((TextView) getSightLayout().findViewById(R.id.tvSight))
						.setTextColor(0xFF4C4C4C);
				((TextView) getLineLayout().findViewById(R.id.tvLine))
						.setTextColor(0xFF4C4C4C);
				((TextView) getHotelLayout().findViewById(R.id.tvHotel))
						.setTextColor(0xFFFFFFFF);
			}

		}
	}

	/**
	 * Sight version of the toggle. No summaries are refreshed here, because the theme rows come
	 * from listAdapter.
	 */
	public class SightClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			getContentLayout().removeAllViews();
			((ImageView) getSightLayout().findViewById(R.id.ivSight))
					.setImageResource(R.drawable.seg_sight_n);
			getSightLayout()
					.setBackgroundResource(R.drawable.seg_bg_n);
			((TextView) getSightLayout().findViewById(R.id.tvSight))
					.setTextColor(0xFF4C4C4C);
			if (sightIsChosen) {
				TempContent.currentType = EntityType.ALL;
				getFilterTV().setText("全部筛选");
				lineIsChosen = false;
				sightIsChosen = false;
				hotelIsChosen = false;
				merchantIsChosen = false;

			} else {
				lineIsChosen = false;
				sightIsChosen = true;
				hotelIsChosen = false;
				merchantIsChosen = false;

				getContentLayout().addView(sightLayout);
				getFilterTV().setText("景点筛选");
				TempContent.currentType = EntityType.SIGHT;

				((ImageView) getLineLayout().findViewById(R.id.ivLine))
						.setImageResource(R.drawable.seg_line_n);
				((ImageView) getMerchantLayout().findViewById(R.id.ivMerchant))
						.setImageResource(R.drawable.seg_merchant_n);
				((ImageView) getSightLayout().findViewById(R.id.ivSight))
						.setImageResource(R.drawable.seg_sight_p);
				((ImageView) getHotelLayout().findViewById(R.id.ivHotel))
						.setImageResource(R.drawable.seg_hotel_n);
				getMerchantLayout()
						.setBackgroundResource(R.drawable.seg_bg_n);
				getLineLayout()
						.setBackgroundResource(R.drawable.seg_bg_n);
				getSightLayout()
						.setBackgroundResource(R.drawable.seg_bg_p);
				getHotelLayout()
						.setBackgroundResource(R.drawable.seg_bg_n);
				((TextView) getMerchantLayout().findViewById(R.id.tvMerchant))
						.setTextColor(0xFF4C4C4C);
				((TextView) getLineLayout().findViewById(R.id.tvLine))
						.setTextColor(0xFF4C4C4C);
				((TextView) getSightLayout().findViewById(R.id.tvSight))
						.setTextColor(0xFFFFFFFF);
				((TextView) getHotelLayout().findViewById(R.id.tvHotel))
						.setTextColor(0xFF4C4C4C);
			}

		}
	}

	/**
	 * Line version of the toggle. No panel is added when it is selected, so the content area stays
	 * empty and only the caption and highlight change.
	 */
	public class LineClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			getContentLayout().removeAllViews();
			((ImageView) getLineLayout().findViewById(R.id.ivLine))
					.setImageResource(R.drawable.seg_line_n);
			getLineLayout()
					.setBackgroundResource(R.drawable.seg_bg_n);
			((TextView) getLineLayout().findViewById(R.id.tvLine))
					.setTextColor(0xFF4C4C4C);
			if (lineIsChosen) {
				TempContent.currentType = EntityType.ALL;
				getFilterTV().setText("全部筛选");
				lineIsChosen = false;
				sightIsChosen = false;
				hotelIsChosen = false;
				merchantIsChosen = false;

			} else {
				lineIsChosen = true;
				sightIsChosen = false;
				hotelIsChosen = false;
				merchantIsChosen = false;

				getFilterTV().setText("线路筛选");
				TempContent.currentType = EntityType.LINE;

				((ImageView) getLineLayout().findViewById(R.id.ivLine))
						.setImageResource(R.drawable.seg_line_p);
				((ImageView) getMerchantLayout().findViewById(R.id.ivMerchant))
						.setImageResource(R.drawable.seg_merchant_n);
				((ImageView) getSightLayout().findViewById(R.id.ivSight))
						.setImageResource(R.drawable.seg_sight_n);
				((ImageView) getHotelLayout().findViewById(R.id.ivHotel))
						.setImageResource(R.drawable.seg_hotel_n);
				getMerchantLayout()
						.setBackgroundResource(R.drawable.seg_bg_n);
				getSightLayout()
						.setBackgroundResource(R.drawable.seg_bg_n);
				getLineLayout()
						.setBackgroundResource(R.drawable.seg_bg_p);
				getHotelLayout()
						.setBackgroundResource(R.drawable.seg_bg_n);
				((TextView) getMerchantLayout().findViewById(R.id.tvMerchant))
						.setTextColor(0xFF4C4C4C);
				((TextView) getLineLayout().findViewById(R.id.tvLine))
						.setTextColor(0xFFFFFFFF);
				((TextView) getSightLayout().findViewById(R.id.tvSight))
						.setTextColor(0xFF4C4C4C);
				((TextView) getHotelLayout().findViewById(R.id.tvHotel))
						.setTextColor(0xFF4C4C4C);

			}
		}
	}

	@Override
	protected String getPageName() {
		return "filter";
	}

}
