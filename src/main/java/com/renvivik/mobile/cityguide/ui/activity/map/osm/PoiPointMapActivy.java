/*
 * Shows a single point of interest, taken from the shared TempContent.sourceIndex, on the OSM map.
 * onCreate runs the base setup, then centers the map on that point at zoom 13 and replaces all
 * overlays with one marker for it. It then makes the item panel close the screen when tapped and
 * uses the point's name as the title.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.osm;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.activity.R;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ItemTapHolder;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ItemizedOverlayHolder;
import com.renvivik.mobile.cityguide.ui.adapter.ItemHolder;
import com.renvivik.mobile.cityguide.vo.SourceIndex;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.api.IMapView;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;

public class PoiPointMapActivy extends OsmActivity {

    @Override
    protected void loadUI() {
        setContentView(R.layout.osmmap4point);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.osmmaplayout);
        // Makes the map fill the RelativeLayout it is added to on the next line.
        this.getMapView().setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rl.addView(this.getMapView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SourceIndex sourceIndex = TempContent.sourceIndex;
        this.initPoint(sourceIndex);
        initItem();
        ViewUtil.setTitle(this, sourceIndex.getName());
    }

    public void initPoint(final SourceIndex source) {
        GeoPoint[] geoPoints = new GeoPoint[1];
        // Converts degrees to micro-degrees by truncating toward zero, so 39.9087123 becomes
        // 39908712.
        int latitudeE6 = (int) (source.getLat() * 1E6);
        int longitudeE6 = (int) (source.getLon() * 1E6);
        GeoPoint sourceGeo = new GeoPoint(latitudeE6, longitudeE6);
        geoPoints[0] = sourceGeo;
        MapController mMapController = this.getMapView().getController();
        mMapController.setCenter(sourceGeo);
        mMapController.setZoom(13);
        List<Overlay> overlays = this.getMapView().getOverlays();
        // Removes any overlays already on the shared map view, so only this point's marker is
        // drawn.
        overlays.clear();
        // Ties the marker to the single source whatever index is requested, so index 0 below
        // resolves to it.
        final ItemizedOverlayHolder overlayHolder = new ItemizedOverlayAbstractOsmImpl() {
            @Override
            public SourceIndex getSource(int selectIndex) {
                return source;
            }

            @Override
            public Context getContext() {
                return PoiPointMapActivy.this;
            }
        };
        List<OverlayItem> myOverlayItems = new ArrayList<OverlayItem>();
        OverlayItem overlayItem = new OverlayItem("", "", geoPoints[0]);
        // The item's own marker, the tapped-state drawable, is used instead of the overlay's
        // default hotel pin.
        overlayItem.setMarker(overlayHolder.getOnTapDrawable(0));
        myOverlayItems.add(overlayItem);

        PoiItemizedOverlay poiOverLays = new PoiItemizedOverlay(myOverlayItems, this.getResources().getDrawable(R.drawable.pin_hotel_n),
                new DefaultResourceProxyImpl(this)) {

            // This overlay returns no tap or overlay holders and never snaps to an item, so the
            // single marker is display-only.
            @Override
            public ItemTapHolder getItemTapHolder() {
                return null;
            }

            @Override
            public ItemizedOverlayHolder getOverlayHolder() {
                return null;
            }

            @Override
            public boolean onSnapToItem(int i, int i2, Point point, IMapView iMapView) {
                return false;
            }
        };
        overlays.add(poiOverLays);
    }

    private void initItem() {

        final View layout = this.findViewById(R.id.item);
        new ItemHolder() {
            @Override
            public SourceIndex getSourceIndex() {
                return TempContent.sourceIndex;
            }

            @Override
            public View getView() {
                return layout;
            }
        };
        // Tapping the item panel closes the map and returns to the previous screen.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiPointMapActivy.this.finish();
            }
        });

    }

    @Override
    protected String getPageName() {
        return "map";
    }
}
