/*
 * Shows a route on an OpenStreetMap view. loadUI sets up the layout and map view, wires the
 * gallery button and the hiding of the gallery on map moves, and creates a LineSelf holder. The
 * holder asks for a stop through drowMapItem, which posts the line and position to mapHandler. The
 * first message builds all overlays (one straight segment per sideline and a numbered pin overlay
 * for the spots), zooms to fit the spots and centres on the chosen stop. Later messages only move
 * the selection and animate to it.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.osm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvivik.mobile.cityguide.ui.activity.R;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ILineSelf;
import com.renvivik.mobile.cityguide.ui.activity.map.common.LineItemizedOverlayHolder;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.LineSelf;
import com.renvivik.mobile.cityguide.vo.Line;
import com.renvivik.mobile.cityguide.vo.Sideline;
import com.renvivik.mobile.cityguide.vo.Spot;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;

public class LineMapActivity extends OsmActivity {

	ImageView butGallery;

	@Override
	protected void loadUI() {
		setContentView(R.layout.lineframelayout);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.layoutMap);

		getMapView().setLayoutParams(
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		rl.addView(getMapView());
		
		
		// The listeners set up by initLay use lineHolder only when they fire, so this call can
		// come before the holder is assigned below.
		initLay();

		lineHolder = new LineSelf() {
			@Override
			public View getRootView() {
				return LineMapActivity.this.findViewById(R.id.layouLineSelf);
			}

			@Override
			public Activity getContext() {
				return LineMapActivity.this;
			}

			@Override
			public void drowMapItem(Line line, int postion) {
				Message msg = new Message();
				msg.obj = line;
				msg.what = postion;
				mapHandler.sendMessage(msg);
			}

			@Override
			public LineItemizedOverlayHolder getItemHolder() {
				return new LineItemizedOverlayAbstractOsmImpl() {
					@Override
					public Context getMyContext() {
						return getContext();
					}

					@Override
					public void refrshItem(int pIndex) {
						Message msg = new Message();
						msg.what = pIndex;
						spotHandler().sendMessage(msg);
					}
				};
			}

			@Override
			public void back() {
				LineMapActivity.this.finish();

			}
		};

	}

ILineSelf lineHolder = null;

	public abstract class LineOverLay extends Overlay {

		

		public LineOverLay(Context ctx) {
			super(ctx);
		}
public abstract GeoPoint[] getGeoPoints();
		

		@Override
		public void draw(Canvas canvas, MapView mapview, boolean shadow) {
			Paint mPaint = new Paint();
			mPaint.setColor(Color.rgb(54, 144, 244));

			mPaint.setDither(true);
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeWidth(6);

			// Both end points are projected to screen pixels on every draw, so the segment follows
			// the map as it pans and zooms.
			MapView.Projection pj = getMapView().getProjection();
			Path path = new Path();
			Point p1 = new Point();
			pj.toPixels(getGeoPoints()[0], p1);
			path.moveTo(p1.x, p1.y);
			Point p2 = new Point();
			pj.toPixels(getGeoPoints()[1],
					p2);
			path.lineTo(p2.x, p2.y);
			canvas.drawPath(path, mPaint);

		}
	}

	private void initLay() {
		butGallery = (ImageView) findViewById(R.id.line_gallery_but);
		butGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lineHolder.showGallery();
			}
		});
		this.getMapView().setMoveEvent(new MyMapView.MoveEvent() {

			@Override
			public void onTouchMap(MyMapView myMap) {

			}

			@Override
			public int getMoveOffset() {
				return 140;
			}

			@Override
			public void onMoveMap(MyMapView myMap) {
				lineHolder.hiddenGallery();
			}
		});
	}

	LinePointOverlay iconOverlay;

	@Override
	protected String getPageName() {
		return "line_detail";
	}

	private final Handler mapHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			final Line l = (Line) msg.obj;
			List<Spot> spots = l.getSpotList();
			// A non-null iconOverlay marks that the overlays were already built. After that, a
			// message only reselects the stop through myTap, which skips the holder's refrshItem,
			// and then animates to that pin.
			if (iconOverlay != null) {

				iconOverlay.myTap(msg.what);
				
				
				getMapView().getController().animateTo(
						iconOverlay.getItem(msg.what).mGeoPoint);
			} else {

				List<Overlay> opls = getMapView().getOverlays();
				// Clearing first drops overlays from earlier content, so the sideline segments and
				// the pin overlay are the only overlays left.
				opls.clear();
				List<GeoPoint> ps = new ArrayList<GeoPoint>();
				for (Spot spot : spots) {

					// The int GeoPoint constructor takes microdegrees, so degrees are scaled by
					// 1E6 and truncated; for example, 31.2304 becomes 31230400.
					int lat = (int) (spot.getLat() * 1E6);
					int lon = (int) (spot.getLon() * 1E6);

					GeoPoint s = new GeoPoint(lat, lon);
					ps.add(s);

				}

				// Each sideline becomes its own overlay drawing one segment from (latX, lonX) to
				// (latY, lonY). These are added before the pin overlay, so the pins sit above
				// them.
				List<Sideline> sls = l.getSideLineList();
				for (Sideline s : sls) {

					int lat = (int) (s.getLatX() * 1E6);
					int lon = (int) (s.getLonX() * 1E6);
					final GeoPoint s1 = new GeoPoint(lat, lon);
					lat = (int) (s.getLatY() * 1E6);
					lon = (int) (s.getLonY() * 1E6);
					final GeoPoint s2 = new GeoPoint(lat, lon);
					LineOverLay ol = new LineOverLay(LineMapActivity.this) {

						@Override
						public GeoPoint[] getGeoPoints() {
							return new GeoPoint[] { s1, s2 };
						}
					};
					opls.add(ol);
				}
				GeoPoint[] point = new GeoPoint[ps.size()];
				ps.toArray(point);
				// Only the spots decide the zoom span; sideline end points play no part.
				getMapView().zoomToSpan(point);
				List<OverlayItem> sitems = new ArrayList<OverlayItem>();
				for (final GeoPoint p : ps) {
					String sid = "";
					// The items carry no title or id. Their list position alone links each pin to
					// spots, to ps and to msg.what.
					OverlayItem s = new OverlayItem(sid, "", p);
					sitems.add(s);

				}

				iconOverlay = new LinePointOverlay(sitems,
						new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
							@Override
							public boolean onItemSingleTapUp(final int idx,
									final OverlayItem item) {
								// A user tap goes through tapItem with isUser true, so the
								// holder's refrshItem also posts the index to spotHandler before
								// the gallery reopens.
								iconOverlay.tapItem(idx);
								lineHolder.showGallery();
								getMapView()
										.getController()
										.setCenter(
												ps.get(idx));
								return true;
							}

							@Override
							public boolean onItemLongPress(final int arg0,
									final OverlayItem arg1) {

								return false;
							}
						}, new DefaultResourceProxyImpl(LineMapActivity.this)) {
					@Override
					public List<Spot> spots() {
						return spots;
					}

					@Override
					public LineItemizedOverlayHolder itemHolder() {

						return lineHolder.getItemHolder();
					}
				};
				opls.add(iconOverlay);
				// The first selection uses tapItem rather than myTap, so refrshItem fires for the
				// initial stop too. msg.what must be a valid spot index, because ps.get below
				// throws otherwise.
				iconOverlay.tapItem(msg.what);

				getMapView().getController().setCenter(
						ps.get(msg.what));

			}

		}
	};
}
