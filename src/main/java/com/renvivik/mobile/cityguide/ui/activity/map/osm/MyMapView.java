/*
 * Extends the osmdroid map view so it stays inside the area where map data exists for the current
 * zoom level. On each touch, while a MoveEvent is attached, the view saves its zoom and center if
 * the whole visible box lies within the data box. onScroll uses that saved state to snap back when
 * the view leaves the data area. On touch release it reports a drag to the MoveEvent once the
 * finger has travelled past its threshold, and zoomToSpan fits the view around a set of points.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.osm;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.Toast;

import com.mobile.core.entity.StaticContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class MyMapView extends MapView {

    private MoveEvent moveEvent = null;

    List<OldView> viewList = new ArrayList<OldView>();

    int lvl =0 ;
    IGeoPoint point = null;
    /**
     * Created once with the application-wide context, so the boundary notice can be shown again
     * without building a new toast each time.
     */
    Toast toa =
            Toast.makeText(StaticContent.CONTEXT, "地图已到边界", Toast.LENGTH_SHORT);


    public MyMapView(Context context, int tileSizePixels, ResourceProxy resourceProxy, MapTileProviderBase aTileProvider) {
        super(context, tileSizePixels, resourceProxy, aTileProvider);
        this.setMapListener(new MapListener() {
            // Limits the boundary toast to one showing per 5-second window; the Handler posted
            // below clears the flag on the thread that handled the scroll.
            boolean isShow=false;
            @Override
            public boolean onZoom(ZoomEvent event) {
                return false;
            }

            @Override
            public boolean onScroll(ScrollEvent event) {
                // Snap back to the last position that was inside the available map data
                if (!haveMap()&& MapDataHelper.getBoundingBoxE6(lvl)!=null) {
                    try{
                       if(!isShow){
                           toa.show();
                           isShow=true;
                           final Handler handler = new Handler();
                           handler.postDelayed(new Runnable() {
                               public void run() {
                                  isShow=false;
                               }
                           }, 5000);
                       }
                        // Restores the zoom and center last saved by onTouchEvent while haveMap()
                        // was true, undoing the scroll that left the data area.
                        MyMapView.this.getController().setZoom(lvl);
                        MyMapView.this.getController().setCenter(point);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Expects at least one point, since an empty array makes pois[0] throw. The first sort gives
     * the south (first) and north (last) latitudes, and the second sort gives the west and east
     * longitudes.
     */
    public void zoomToSpan(GeoPoint[] pois) {
        pois = pois.clone();// 排序用副本, 调用方的点与结果一一对应
        Arrays.sort(pois, new Comparator<GeoPoint>() {
            @Override
            public int compare(GeoPoint object1, GeoPoint object2) {
                return object1.getLatitudeE6() - object2.getLatitudeE6();
            }
        });
        int northE6 = pois[pois.length - 1].getLatitudeE6();
        int southE6 = pois[0].getLatitudeE6();
        Arrays.sort(pois, new Comparator<GeoPoint>() {
            @Override
            public int compare(GeoPoint object1, GeoPoint object2) {
                return object1.getLongitudeE6() - object2.getLongitudeE6();
            }
        });
        int eastE6 = pois[pois.length - 1].getLongitudeE6();
        int westE6 = pois[0].getLongitudeE6();
        // Pads each side by 150000 micro-degrees (0.15°); for example, northmost latitude 40000000
        // becomes a north edge of 40150000.
        this.zoomToBoundingBox(new BoundingBoxE6(northE6 + 150000, eastE6 + 150000, southE6 - 150000, westE6 - 150000));
    }


    public void setMoveEvent(MoveEvent event) {
        this.moveEvent = event;
    }

    public MoveEvent getMoveEvent() {
        return this.moveEvent;
    }

    /**
     * True only when data exists for the current zoom level and its box contains both the
     * north-east and south-west corners of the visible box, which means the whole view is covered.
     */
    public boolean haveMap(){
      int lel = this.getZoomLevel();
      BoundingBoxE6 boundingBoxE6 = this.getBoundingBox();
      BoundingBoxE6 dbBoundingBoxE6 = MapDataHelper.getBoundingBoxE6(lel);
      return dbBoundingBoxE6!=null &&
              (dbBoundingBoxE6.contains(boundingBoxE6.getLatNorthE6(),boundingBoxE6.getLonEastE6())
                      && dbBoundingBoxE6.contains(boundingBoxE6.getLatSouthE6(),boundingBoxE6.getLonWestE6()));

    }

    float x=0;
    float y=0;

    /**
     * The map handles the event first, so the zoom and center read below already include this
     * touch's effect.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        if (moveEvent != null) {
            moveEvent.onTouchMap(this);
            if(event.getAction()== MotionEvent.ACTION_DOWN){
                this.x = event.getX();
                this.y = event.getY();
            }
            // Saves the latest fully covered position, which onScroll jumps back to when the view
            // leaves the map data.
            if(haveMap()){
                lvl = this.getZoomLevel();
                point = this.getMapCenter();
            }
            if(event.getAction()== MotionEvent.ACTION_UP){
                float touchX = event.getX();
                float touchY = event.getY();
                float offsetx = x - touchX;
                float offsety = y - touchY;
                Integer offx = (int) Math.abs(offsetx);
                Integer offy = (int) Math.abs(offsety);
                // Both offsets are whole pixels and the test is strictly greater: down at
                // (100,200) and up at (30,210) give 70 and 10, so a threshold of 70 does not count
                // this as a move.
                if(offx>moveEvent.getMoveOffset() || offy>moveEvent.getMoveOffset()){
                    moveEvent.onMoveMap(this);
                }
            }

        }
        return result;
    }



    public interface MoveEvent {
        public void onTouchMap(MyMapView map);

        public void onMoveMap(MyMapView map);

        public int getMoveOffset();
    }


    public interface OldView {
        int getZoomLvl();
        IGeoPoint getPoint();
        BoundingBoxE6 boundingBoxE6();
    }

}
