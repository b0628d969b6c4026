package com.renvivik.mobile.cityguide.ui.activity.map.baidu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKMapViewListener;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.activity.MainFrame;
import com.renvivik.mobile.cityguide.ui.activity.R;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ILineSelf;
import com.renvivik.mobile.cityguide.ui.activity.map.common.LineItemizedOverlayHolder;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.LineSelf;
import com.renvivik.mobile.cityguide.vo.Line;
import com.renvivik.mobile.cityguide.vo.Sideline;
import com.renvivik.mobile.cityguide.vo.Spot;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one line on the Baidu map: its spots as numbered pins and its side lines as straight
 * segments.
 */
public class LineMapActivity extends MyMapActivity {
	ILineSelf lineHolder = null;
	LinePointOverlay overlay = null;
	int time = 0;
	ImageView butGallery;

	/**
	 * lineHolder stays null until this message is handled, which happens after onCreate returns
	 * and the layout holding layouLineSelf is set.
	 */
	Handler hLineSelf = new Handler() {
		public void handleMessage(android.os.Message msg) {
			lineHolder = new LineSelf() {

				@Override
				public View getRootView() {
					return findViewById(R.id.layouLineSelf);
				}

				@Override
				public Activity getContext() {
					return LineMapActivity.this;
				}

				@Override
				public void drowMapItem(Line line, int index) {
					// Drawing is posted to mapHandler. msg.what carries the index of the selected
					// spot.
					Message msg = new Message();
					msg.obj = line;
					msg.what = index;
					mapHandler.sendMessage(msg);
				}

				@Override
				public LineItemizedOverlayHolder getItemHolder() {
					return new LineItemizedOverlayAbstractImpl() {
						@Override
						public Context getMyContext() {
							return getContext();
						}

						@Override
						public void refrshItem(int index) {
							// A pin tapped by the user is forwarded to spotHandler with its index,
							// and then the gallery is shown.
							Message msg = new Message();
							msg.what = index;
							spotHandler().sendMessage(msg);
							showGallery();
						}

						@Override
						public void clickBlockArea() {
						}
					};
				}

				@Override
				public void back() {
					LineMapActivity.this.finish();
				}

			};
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lineframelayout);
		hLineSelf.sendEmptyMessage(0);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutMap);
		layout.addView(LayoutInflater.from(this).inflate(R.layout.map4line, null));
		super.setKey();
		initLay();

	}

	private void initLay() {
		butGallery = (ImageView) findViewById(R.id.line_gallery_but);
		butGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lineHolder.showGallery();
			}
		});
		regMapViewListener(new MKMapViewListener() {

			/**
			 * 地图移动完成时，此事件回调。
			 */
			@Override
			public void onMapMoveFinish() {
				// time only goes from 0 to 1 and stays at 1 afterwards.
				if (time == 0) {
					time++;
				}
			}

		}, getMapView());
		getMapView().setOnTouchListener(new View.OnTouchListener() {
			float x, y;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch-down position is stored. On release, a move of more than 140 px on
				// either axis hides the gallery: a 150 px horizontal drag hides it, but a move of
				// 100 px by 100 px does not.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = event.getX();
					y = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					float endx = event.getX();
					float endy = event.getY();
					float offsetx = x - endx;
					float offsety = y - endy;
					Integer offx = (int) Math.abs(offsetx);
					Integer offy = (int) Math.abs(offsety);
					if (offx > 140 || offy > 140) {
						lineHolder.hiddenGallery();
					}

				}

				// Returning false lets the map still receive the event for panning.
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back marks LINE as the current type and list mode before goListOrMap, then consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TempContent.currentType = EntityType.LINE;
			TempContent.isMap = false;
			MainFrame.goListOrMap();
			finish();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * Each message rebuilds every overlay. Side-line segments are added first and the pin overlay
	 * last, so the pins sit on top. msg.what must be a valid index into the spot list.
	 */
	private final Handler mapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Line line = (Line) msg.obj;
			List<Spot> spots = line.getSpotList();

			List<Overlay> overlays = getMapView().getOverlays();
			overlays.clear();
			final List<GeoPoint> geoPoints = new ArrayList<GeoPoint>();

			for (Spot spot : spots) {
				// Degrees become microdegrees, truncated toward zero: 39.9087654 becomes 39908765.
				int latitudeE6 = (int) (spot.getgLat() * 1e6);
				int longitudeE6 = (int) (spot.getgLon() * 1e6);
				GeoPoint sourceGeo = new GeoPoint(latitudeE6, longitudeE6);
				geoPoints.add(MyMapActivity.getBaiduGeoPoint(sourceGeo));
			}
			for (Sideline sideLine : line.getSideLineList()) {
				// Each side line becomes one segment running from its X coordinates to its Y
				// coordinates.
				final GeoPoint[] points = new GeoPoint[2];
				GeoPoint sourceGeo = null;
				sourceGeo = new GeoPoint((int) (sideLine.getgLatX() * 1e6), (int) (sideLine.getgLonX() * 1e6));
				points[0] = MyMapActivity.getBaiduGeoPoint(sourceGeo);
				sourceGeo = new GeoPoint((int) (sideLine.getgLatY() * 1e6), (int) (sideLine.getgLonY() * 1e6));
				points[1] = MyMapActivity.getBaiduGeoPoint(sourceGeo);
				overlays.add(new LineOverLay() {
					@Override
					public GeoPoint[] getGeoPoints() {
						return points;
					}
				});
			}

			// The map fits all spots only on the first draw. Later redraws keep the current zoom.
			if (overlay == null) {
				zoomToSpan(getMapView(), geoPoints.toArray(new GeoPoint[geoPoints.size()]), 0);
			}
			overlay = new LinePointOverlay() {

				@Override
				public List<GeoPoint> getGeoPoints() {
					return geoPoints;
				}

				@Override
				public LineItemizedOverlayHolder itemHolder() {
					return lineHolder.getItemHolder();
				}

				@Override
				public List<Spot> spots() {
					return spots;
				}
			};
			overlays.add(overlay);

			// Markers are set first, then myTap selects the item without the refrshItem callback,
			// and then the map pans to the selected point.
			overlay.onSelectItem(msg.what);
			overlay.myTap(msg.what);
			getMapView().getController().animateTo(overlay.getGeoPoints().get(msg.what));
		}
	};

	/**
	 * Draws one straight segment between the first two points, so getGeoPoints must return at
	 * least two.
	 */
	public abstract class LineOverLay extends Overlay {

		public abstract GeoPoint[] getGeoPoints();

		@SuppressWarnings("deprecation")
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			// Round caps and joins keep the 6 px segment ends smooth.
			Paint paint = new Paint();
			paint.setColor(Color.rgb(0x36, 0x90, 0xf4));
			paint.setDither(true);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(6);

			Projection projection = getMapView().getProjection();

			Path path = new Path();
			Point p = new Point();
			projection.toPixels(getGeoPoints()[0], p);
			path.moveTo(p.x, p.y);
			Point p2 = new Point();
			projection.toPixels(getGeoPoints()[1], p2);
			path.lineTo(p2.x, p2.y);
			canvas.drawPath(path, paint);

		}
	}

	public MapView getMapView() {
		return (MapView) findViewById(R.id.MapViewforLine);
	}

	@Override
	protected String getPageName() {
		return "line_detail";
	}

}
