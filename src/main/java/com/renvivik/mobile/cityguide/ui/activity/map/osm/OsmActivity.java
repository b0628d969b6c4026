/*
 * Base for offline map screens. onCreate builds an osmdroid map view whose only tile module reads
 * the city's MBTiles file at MapHelper.getOsmFullPath, with zoom 1 to 18 and 256-pixel ".png"
 * tiles. It then calls the subclass's loadUI. The view is not attached to any layout here, so
 * loadUI has to place getMapView() itself.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.osm;

import android.os.Bundle;

import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.MapHelper;

import java.io.File;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.MBTilesFileArchive;
import org.osmdroid.tileprovider.modules.MapTileFileArchiveProvider;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;

/**
 * 离线地图页：城市的.mbtiles文件做图源，创建地图后由子类loadUI()布置界面
 */
public abstract class OsmActivity extends TotalActivity {
	private MyMapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zoom range 1 to 18 and 256-pixel tiles; the view below is built with the same tile size.
		XYTileSource tileSource = new XYTileSource("mbtiles", ResourceProxy.string.offline_mode, 1, 18, 256, ".png");
		SimpleRegisterReceiver receiver = new SimpleRegisterReceiver(this);
		MapTileFileArchiveProvider archiveProvider = new MapTileFileArchiveProvider(receiver, tileSource,
				new IArchiveFile[] { MBTilesFileArchive.getDatabaseFileArchive(new File(MapHelper.getOsmFullPath())) });
		mapView = new MyMapView(this, 256, new DefaultResourceProxyImpl(this), new MapTileProviderArray(tileSource, receiver,
				new MapTileModuleProviderBase[] { archiveProvider }));
		mapView.setBuiltInZoomControls(true);
		mapView.setMultiTouchControls(true);
		// No network use, so tiles come from the archive alone.
		mapView.setUseDataConnection(false);
		// Called last, so getMapView is ready inside loadUI.
		loadUI();
	}

	protected abstract void loadUI();

	public MyMapView getMapView() {
		return mapView;
	}
}
