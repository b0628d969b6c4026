// Stand-in for the Baidu Map SDK 1.x (com.baidu.mapapi), which can't be had. Baidu's renderer is not rebuilt:
// this MapView is a plain ViewGroup that holds its overlays, centre and zoom, maps points to pixels linearly
// (spans from the zoom level and the view's size), draws its overlays over a blank ground and tells the
// registered MKMapViewListener when the map has moved. No tiles are drawn.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 18;
	/** 第 0 级时每个像素的微度数. */
	private static final double E6_PER_PIXEL_AT_ZOOM0 = 360e6 / 256;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = 12;
	private MKMapViewListener listener;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public int getLatitudeSpan() {
		return latitudeSpanAt(zoom);
	}

	public int getLongitudeSpan() {
		return longitudeSpanAt(zoom);
	}

	int latitudeSpanAt(int level) {
		return (int) (height() * e6PerPixel(level));
	}

	int longitudeSpanAt(int level) {
		return (int) (width() * e6PerPixel(level));
	}

	private static double e6PerPixel(int level) {
		return E6_PER_PIXEL_AT_ZOOM0 / (1 << level);
	}

	private int width() {
		return getWidth() > 0 ? getWidth() : 480;
	}

	private int height() {
		return getHeight() > 0 ? getHeight() : 800;
	}

	public Projection getProjection() {
		return new Projection() {
			@Override
			public Point toPixels(GeoPoint in, Point out) {
				Point p = out == null ? new Point() : out;
				double e6 = e6PerPixel(zoom);
				p.x = (int) Math.round(width() / 2.0 + (in.getLongitudeE6() - center.getLongitudeE6()) / e6);
				p.y = (int) Math.round(height() / 2.0 - (in.getLatitudeE6() - center.getLatitudeE6()) / e6);
				return p;
			}
		};
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	void moveTo(GeoPoint newCenter, int newZoom) {
		center = newCenter;
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
		invalidate();
		if (listener != null) {
			listener.onMapMoveFinish();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
	}
}
