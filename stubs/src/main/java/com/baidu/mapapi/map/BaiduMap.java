// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图的状态、我的位置和覆盖物；不绘制
 */
public class BaiduMap {

	public interface OnMapClickListener {

		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}

	/** 地图上的覆盖物，按添加顺序 */
	public final List<Overlay> overlays = new ArrayList<Overlay>();
	OnMapClickListener clickListener;
	private MapStatus status;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status != null ? update.status : new MapStatus(update.target, status.zoom);
	}

	/** 无动画，直接设置 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}
}
