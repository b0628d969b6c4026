/*
 * Shows search results as markers on the OSM map and keeps the map and the result list in step
 * through MapSearchTemple. The template posts each result list to mapHandler. That handler
 * replaces the overlays, fits the map to the first result set, and wires marker taps back to the
 * item panel through refrshItem and itemTapHolder. Drags on the map past 70 pixels, and the reset
 * button, call moveMapFinish, which sends the new center to the template's location handler so it
 * can search again. The isInit, geoCenter and oldLvl fields hold the first fitted view until the
 * map dialog clears isInit.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.osm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.activity.MainFrame;
import com.renvivik.mobile.cityguide.ui.activity.R;
import com.renvivik.mobile.cityguide.ui.activity.dialog.AppDialog;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ItemTapHolder;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ItemizedOverlayHolder;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.MapSearchTemple;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.MyGeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;

@SuppressLint("HandlerLeak")
public class PoiSearchMapActivy extends OsmActivity {
    ItemTapHolder itemTapHolder;
    MyMapView myMapView = null;
    IGeoPoint geoCenter = null;
    int oldLvl = 0;
    final Handler mapHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            // msg.obj carries the List<SourceIndex> supplied by the search template, and the
            // handler runs on the UI thread.
            final List<SourceIndex> searchs = (List<SourceIndex>) msg.obj;
            List<Overlay> overlays = null;
            try {
                overlays = myMapView.getOverlays();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (overlays == null) {
                return;
            }

            // Overlays are cleared before the empty-list check, so an empty result set leaves the
            // map with no markers.
            overlays.clear();

            // With no selected POI the item panel is swapped for the result-count panel; with a
            // selection the count panel is cleared.
            Integer selectIndex = searchTemple.getSelectPoiIndex(searchs);
            if (selectIndex == null) {
                searchTemple.removeItemLayout();
                searchTemple.addCountLayout();
            }
            if (selectIndex != null) {
                searchTemple.clearCountLayout();
            }
            if (searchs.size() == 0) {
                return;
            }
            GeoPoint pois[] = new GeoPoint[searchs.size()];
            // Sums are kept in long so that adding many micro-degree values cannot overflow int
            // before the average is taken.
            long centerLat = 0;
            long centerLon = 0;
            for (int i = 0; i < pois.length; i++) {
                SourceIndex sourceIndex = searchs.get(i);
                int latitudeE6 = (int) (sourceIndex.getLat() * 1E6);
                int longitudeE6 = (int) (sourceIndex.getLon() * 1E6);
                GeoPoint sourceGeo = new GeoPoint(latitudeE6, longitudeE6);
                pois[i] = sourceGeo;
                centerLat += latitudeE6;
                centerLon += longitudeE6;
            }
            // The center is the plain average of the points, for example latitudes 39900000 and
            // 40000000 give 39950000.
            centerLat = centerLat / pois.length;
            centerLon = centerLon / pois.length;
            if (myMapView != null) {
                // Only the first result set after a reset moves the map; later sets keep the
                // user's current view (see initMap).
                initMap(new GeoPoint((int) centerLat, (int) centerLon), pois);
                List<OverlayItem> myOverlays = new ArrayList<OverlayItem>();
                ItemizedOverlayHolder overlayHolder = new ItemizedOverlayAbstractOsmImpl() {
                    @Override
                    public SourceIndex getSource(int selectIndex) {
                        return searchs.get(selectIndex);
                    }

                    @Override
                    public Context getContext() {
                        return PoiSearchMapActivy.this;
                    }

                    // Sends the result list and the tapped index, as msg.what, to the template's
                    // item handler so it can show that result's details.
                    @Override
                    public void refrshItem(int selectIndex) {
                        Message msg = new Message();
                        msg.obj = searchs;
                        msg.what = selectIndex;
                        searchTemple.getItemHandler().sendMessage(msg);
                    }
                };
                for (int i = 0; i < pois.length; i++) {

                    OverlayItem overlayItem = new OverlayItem("", "", pois[i]);
                    overlayItem.setMarker(overlayHolder.getDefaultDrawable(i));
                    // The pre-selected result, if any, starts with the tapped-state drawable and
                    // every other marker uses its default drawable.
                    if (selectIndex != null) {
                        if (i == selectIndex) {
                            overlayItem.setMarker(overlayHolder.getOnTapDrawable(i));
                        }
                    }
                    myOverlays.add(overlayItem);
                }
                itemTapHolder = new ItemTapHolder() {
                    @Override
                    public void tapItem(int index) {
                        for (int i = 0; i < myOverlays.size(); i++) {
                            myOverlays.get(i).setMarker(overlayHolder.getDefaultDrawable(i));
                        }
                        if (index >= 0) {
                            myOverlays.get(index).setMarker(overlayHolder.getOnTapDrawable(index));
                        }
                    }
                };
                PoiItemizedIconOverlay poiOverLays = new PoiItemizedIconOverlay(myOverlays,
                        new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

                            @Override
                            public boolean onItemLongPress(int i, OverlayItem overlayItems) {
                                return false;
                            }

                            @Override
                            public boolean onItemSingleTapUp(int i, OverlayItem overlayItems) {
                                overlayHolder.refrshItem(i);
                                PoiSearchMapActivy.this.itemTapHolder.tapItem(i);
                                return true;
                            }
                        }, new DefaultResourceProxyImpl(PoiSearchMapActivy.this));
                overlays.add(poiOverLays);
            }
        }
    };

    MapSearchTemple searchTemple = new MapSearchTemple() {
        private View contentLayout = null;

        @Override
        protected View getSearchLayout() {
            View searchLayout = findViewById(R.id.search_layout);
            return searchLayout;
        }

        @Override
        public ItemTapHolder itemTapHolder() {
            return itemTapHolder;
        }

        @Override
        protected Long getResultSize() {
            // Caps each search at 50 results.
            return 50l;
        }

        @Override
        public Activity getContext() {
            return PoiSearchMapActivy.this;
        }

        @Override
        public void mapViewRefresh() {
            // Animates to the map's own current center, so the view does not move.
            myMapView.getController().animateTo(myMapView.getMapCenter());
        }

        @Override
        public Handler getContentHandler() {
            return mapHandler;
        }

        @Override
        protected View getContentLayout() {
            // Inflated once on first use and reused on later calls.
            if(contentLayout==null){
                contentLayout=LayoutInflater.from(PoiSearchMapActivy.this).inflate(R.layout.osmap4list, null);
            }
            return contentLayout;
        }



    };

    @Override
    protected void loadUI() {
        setContentView(R.layout.resultlist);
        // Clears any earlier map-dialog data before the template rebuilds its layout.
        ComSer.getInstance().clearMapDialogData();
        searchTemple.resetLayout(searchTemple.hasTitle());
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.mapItemLayout);
        this.getMapView().setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        //地图菜单
        View mapMenu = LayoutInflater.from(this).inflate(R.layout.map_bottom_menu, null);
        initMenu(mapMenu);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the bottom menu to the bottom edge over the map, which is added first so the menu
        // is drawn above it.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mapMenu.setLayoutParams(params);
        rl.addView(this.getMapView());
        rl.addView(mapMenu);

        this.getMapView().setMoveEvent(new MyMapView.MoveEvent() {
            @Override
            public void onTouchMap(MyMapView map) {
                // Any touch on the map hides the selected item's panel and shows the result count
                // again.
                searchTemple.removeItemLayout();
                searchTemple.addCountLayout();
            }

            @Override
            public void onMoveMap(MyMapView map) {
                moveMapFinish();
            }

            @Override
            public int getMoveOffset() {
                // Pixel distance a drag must exceed on either axis before MyMapView calls
                // onMoveMap.
                return 70;
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler and the template both use myMapView, so it is set before the first result
        // list is requested.
        myMapView = this.getMapView();
        //刷新列表信息
        searchTemple.buildResourceListView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds the list when TempContent flags it as stale, or always when the page has no
        // title.
        if (TempContent.isListNeedFresh || searchTemple.hasTitle() == false)
            searchTemple.buildResourceListView();
    }

    private void resetMap() {
        // Returns to the zoom and center saved by initMap, then searches again around that center.
        if (!isInit) return;// 地图还没按结果初始化
        myMapView.getController().setZoom(oldLvl);
        myMapView.getController().setCenter(geoCenter);
        moveMapFinish();
    }


    private void moveMapFinish() {
        // Only pages with a title search by map position; msg.what = 1 with the center point goes
        // to the template's location handler.
        if (searchTemple.hasTitle()) {
            IGeoPoint geo = myMapView.getMapCenter();
            Message msg = new Message();
            msg.what = 1;
            MyGeoPoint point = new MyGeoPoint(geo.getLatitudeE6(), geo.getLongitudeE6());
            msg.obj = point;
            // The visible spans are stored in the shared TempContent before the message is sent,
            // so the handler can read them.
            TempContent.latSpan = myMapView.getLatitudeSpan();
            TempContent.longSpan = myMapView.getLongitudeSpan();
            searchTemple.getMylocationHander().sendMessage(msg);
        }
    }

    private void initMenu(View view) {
        // Without a title the bottom menu is hidden and none of its buttons are wired.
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
                        // Clearing isInit makes the next result set fit the map again, and the
                        // shared state is switched to a map search without the CURRENT filter
                        // before reloading.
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
        boolean retvalue;
        switch (keyCode) {
            // Back is passed to MainFrame and consumed, so the activity's default back handling
            // never runs.
            case KeyEvent.KEYCODE_BACK:
                MainFrame.back();
                retvalue = true;
                break;

            default:
                retvalue = super.onKeyDown(keyCode, event);
        }
        return retvalue;
    }


    boolean isInit = false;

    /**
     * With one point the zoom stays as it is and only the center moves. With several points
     * zoomToSpan fits their padded box first, and setCenter then moves the view to their average.
     * The resulting zoom and center are saved for resetMap.
     */
    private void initMap(GeoPoint center, GeoPoint[] pois) {

        if (!isInit) {
            if (pois.length > 1) {
                myMapView.zoomToSpan(pois);
            }
            myMapView.getController().setCenter(center);
            geoCenter = center;
            oldLvl = myMapView.getZoomLevel();
            isInit = true;
        }
    }

    @Override
    protected String getPageName() {
        // Maps the current entity type to a page name and falls back to "mixed_map" for any other
        // type.
        return TempContent.currentType.equals(EntityType.HOTEL)?"hotel_map":
                TempContent.currentType.equals(EntityType.LINE)?"line_map":
                        TempContent.currentType.equals(EntityType.SIGHT)?"sight_map":
                                TempContent.currentType.equals(EntityType.MERCHANT)?"merchant_map":
                                        "mixed_map";
    }
}
