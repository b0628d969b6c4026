// Stand-in for the Baidu Map SDK 1.x (com.baidu.mapapi), which can't be had: moves the centre and zoom of a MapView.
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Jumps at once, whereas Baidu's controller animates the move.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(point, mapView.getZoomLevel());
	}

	public int setZoom(int zoom) {
		mapView.moveTo(mapView.getMapCenter(), zoom);
		return mapView.getZoomLevel();
	}

	/** 缩放到能看见这一片的最大级别. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int zoom = MapView.MAX_ZOOM;
		while (zoom > MapView.MIN_ZOOM && (mapView.latitudeSpanAt(zoom) < latSpanE6
				|| mapView.longitudeSpanAt(zoom) < lonSpanE6)) {
			zoom--;
		}
		setZoom(zoom);
	}
}
