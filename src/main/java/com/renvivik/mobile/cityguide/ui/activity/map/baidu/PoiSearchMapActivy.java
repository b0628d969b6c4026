/*
 * Shows search results as markers on the Baidu map and keeps them in sync with the list and item
 * panel run by MapSearchTemple. The template posts each result list to mapHandler, which rebuilds
 * the marker overlay, fits the map the first time, and replaces itemTapHolder, the holder the
 * template reads back to highlight markers. When the user finishes moving the map, the new centre
 * and span go to the template's location handler, which searches again. isInit, geoCenter and
 * oldLvl record the first fitted view so the restore button can return to it.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKMapViewListener;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.activity.MainFrame;
import com.renvivik.mobile.cityguide.ui.activity.R;
import com.renvivik.mobile.cityguide.ui.activity.dialog.AppDialog;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ItemTapHolder;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ItemizedOverlayHolder;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.MapHelper;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.MapSearchTemple;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.MyGeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图上的搜索结果，同osm的PoiSearchMapActivy
 */
@SuppressLint("HandlerLeak")
public class PoiSearchMapActivy extends MyMapActivity {
	/**
	 * Null until the first non-empty result, then replaced with each result list.
	 */
	ItemTapHolder itemTapHolder;
	MapView myMapView = null;
	/**
	 * Centre and zoom recorded by initMap for resetMap.
	 */
	GeoPoint geoCenter = null;
	int oldLvl = 0;
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * activity and runs its messages there.
	 */
	final Handler mapHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			// msg.obj must be a List<SourceIndex>.
			final List<SourceIndex> searchs = (List<SourceIndex>) msg.obj;
			List<Overlay> overlays = myMapView.getOverlays();
			overlays.clear();

			// A null index means no result is selected: the item panel is removed and the count
			// bar shown. Otherwise the count bar is cleared.
			Integer selectIndex = searchTemple.getSelectPoiIndex(searchs);
			if (selectIndex == null) {
				searchTemple.removeItemLayout();
				searchTemple.addCountLayout();
			}
			if (selectIndex != null) {
				searchTemple.clearCountLayout();
			}
			// An empty result clears the markers but leaves the view, the fit state and
			// itemTapHolder as they were.
			if (searchs.size() == 0) {
				myMapView.invalidate();
				return;
			}
			GeoPoint pois[] = new GeoPoint[searchs.size()];
			// Sums are kept in long because adding E6 values overflows int. Example: 50 longitudes
			// near 106000000 add up to 5.3e9.
			long centerLat = 0;
			long centerLon = 0;
			for (int i = 0; i < pois.length; i++) {
				SourceIndex sourceIndex = searchs.get(i);
				int latitudeE6 = (int) (MapHelper.getLat(sourceIndex) * 1E6);
				int longitudeE6 = (int) (MapHelper.getLon(sourceIndex) * 1E6);
				pois[i] = getBaiduGeoPoint(new GeoPoint(latitudeE6, longitudeE6));
				centerLat += pois[i].getLatitudeE6();
				centerLon += pois[i].getLongitudeE6();
			}
			// The centre is the mean of the points, not the midpoint of their bounding box.
			centerLat = centerLat / pois.length;
			centerLon = centerLon / pois.length;
			// initMap acts only while isInit is false, so later results keep the user's view.
			initMap(new GeoPoint((int) centerLat, (int) centerLon), pois);
			final List<OverlayItem> myOverlays = new ArrayList<OverlayItem>();
			final ItemizedOverlayHolder overlayHolder = new ItemizedOverlayAbstractImpl() {
				@Override
				public SourceIndex getSource(int selectIndex) {
					return searchs.get(selectIndex);
				}

				@Override
				public Context getContext() {
					return PoiSearchMapActivy.this;
				}

				@Override
				public void refrshItem(int selectIndex) {
					// The template's item handler receives the tapped index in what and the whole
					// result list in obj.
					Message msg = new Message();
					msg.obj = searchs;
					msg.what = selectIndex;
					searchTemple.getItemHandler().sendMessage(msg);
				}
			};
			for (int i = 0; i < pois.length; i++) {
				OverlayItem overlayItem = new OverlayItem(pois[i], "", "");
				overlayItem.setMarker(overlayHolder.getDefaultDrawable(i));
				// Only the selected result gets the tapped drawable.
				if (selectIndex != null && i == selectIndex) {
					overlayItem.setMarker(overlayHolder.getOnTapDrawable(i));
				}
				myOverlays.add(overlayItem);
			}
			itemTapHolder = new ItemTapHolder() {
				@Override
				public void tapItem(int index) {
					// Every marker is reset first, so at most one is highlighted. A negative index
					// leaves all of them at the default.
					for (int i = 0; i < myOverlays.size(); i++) {
						myOverlays.get(i).setMarker(overlayHolder.getDefaultDrawable(i));
					}
					if (index >= 0) {
						myOverlays.get(index).setMarker(overlayHolder.getOnTapDrawable(index));
					}
				}
			};
			overlays.add(new ItemizedOverlay<OverlayItem>(null) {
				{
					populate();
				}

				@Override
				protected OverlayItem createItem(int i) {
					return myOverlays.get(i);
				}

				@Override
				public int size() {
					return myOverlays.size();
				}

				// The item panel is refreshed before the markers. Returning true consumes the tap.
				@Override
				protected boolean onTap(int i) {
					overlayHolder.refrshItem(i);
					itemTapHolder.tapItem(i);
					return true;
				}
			});
			myMapView.invalidate();
		}
	};

	MapSearchTemple searchTemple = new MapSearchTemple() {
		private View contentLayout = null;

		@Override
		protected View getSearchLayout() {
			return findViewById(R.id.search_layout);
		}

		@Override
		public ItemTapHolder itemTapHolder() {
			return itemTapHolder;
		}

		@Override
		protected Long getResultSize() {
			// Fixed result size handed to the template.
			return 50l;
		}

		@Override
		public Activity getContext() {
			return PoiSearchMapActivy.this;
		}

		@Override
		public void mapViewRefresh() {
			myMapView.invalidate();
		}

		@Override
		public Handler getContentHandler() {
			return mapHandler;
		}

		@Override
		protected View getContentLayout() {
			// Inflated on first use and then reused.
			if (contentLayout == null) {
				contentLayout = LayoutInflater.from(PoiSearchMapActivy.this).inflate(R.layout.baidumap4list, null);
			}
			return contentLayout;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultlist);
		ComSer.getInstance().clearMapDialogData();
		searchTemple.resetLayout(searchTemple.hasTitle());
		myMapView = (MapView) findViewById(R.id.bmapsView);
		//地图菜单
		View mapMenu = LayoutInflater.from(this).inflate(R.layout.map_bottom_menu, null);
		initMenu(mapMenu);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		((RelativeLayout) findViewById(R.id.mapItemLayout)).addView(mapMenu, params);
		// Must come after the layout is set and before regMapViewListener, which uses the manager
		// stored here.
		setKey();
		regMapViewListener(new MKMapViewListener() {
			/**
			 * 地图移动完成时按新的区域刷新
			 */
			@Override
			public void onMapMoveFinish() {
				// Ignored until results have positioned the map once.
				if (isInit) {
					moveMapFinish();
				}
			}
		}, myMapView);
		myMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch closes the item panel and shows the count bar. Returning false lets
				// the map still handle the gesture.
				searchTemple.removeItemLayout();
				searchTemple.addCountLayout();
				return false;
			}
		});
		//刷新列表信息
		searchTemple.buildResourceListView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The list is rebuilt on start when it is flagged stale or when the page has no title.
		if (TempContent.isListNeedFresh || searchTemple.hasTitle() == false)
			searchTemple.buildResourceListView();
	}

	private void resetMap() {
		// geoCenter and oldLvl are unset before the first fit.
		if (!isInit) return;// 地图还没按结果初始化
		myMapView.getController().setZoom(oldLvl);
		myMapView.getController().setCenter(geoCenter);
	}

	private void moveMapFinish() {
		// Only pages with a title search again on move. The spans are stored in TempContent before
		// sending, so the handler sees the span of the current view. msg.what is 1 and obj holds
		// the centre.
		if (searchTemple.hasTitle()) {
			GeoPoint geo = myMapView.getMapCenter();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = new MyGeoPoint(geo.getLatitudeE6(), geo.getLongitudeE6());
			TempContent.latSpan = myMapView.getLatitudeSpan();
			TempContent.longSpan = myMapView.getLongitudeSpan();
			searchTemple.getMylocationHander().sendMessage(msg);
		}
	}

	private void initMenu(View view) {
		// Without a title the bottom menu is hidden and gets no listeners.
		if (searchTemple.hasTitle() == false) {
			view.setVisibility(View.GONE);
			return;
		}
		ImageView mapMenu = ((ImageView) view.findViewById(R.id.mapMenu));
		mapMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppDialog.showMapDialog(PoiSearchMapActivy.this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Picking an option clears isInit so the next result refits the map. It
						// then drops the selected point, switches the type to MAP, removes the
						// CURRENT filter and rebuilds the list.
						isInit = false;
						TempContent.selectPoint = null;
						TempContent.currentType = EntityType.MAP;
						TempContent.removeFilterInfo(EntityType.CURRENT);
						searchTemple.buildResourceListView();
					}
				});
			}
		});
		ImageView original = ((ImageView) view.findViewById(R.id.original));
		original.setVisibility(View.VISIBLE);
		original.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetMap();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handled by MainFrame, not by finishing this activity.
			MainFrame.back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	boolean isInit = false;

	private void initMap(GeoPoint center, GeoPoint[] pois) {
		if (!isInit) {
			// Only several points are fitted by span. The centre is then set to the mean centre,
			// replacing the box midpoint that zoomToSpan used. oldLvl is read after these changes.
			if (pois.length > 1) {
				zoomToSpan(myMapView, pois, 0);
			}
			myMapView.getController().setCenter(center);
			geoCenter = center;
			oldLvl = myMapView.getZoomLevel();
			isInit = true;
		}
	}

	@Override
	protected String getPageName() {
		// Page name by current type, with "mixed_map" for any other type.
		return TempContent.currentType.equals(EntityType.HOTEL) ? "hotel_map"
				: TempContent.currentType.equals(EntityType.LINE) ? "line_map"
						: TempContent.currentType.equals(EntityType.SIGHT) ? "sight_map"
								: TempContent.currentType.equals(EntityType.MERCHANT) ? "merchant_map" : "mixed_map";
	}
}
