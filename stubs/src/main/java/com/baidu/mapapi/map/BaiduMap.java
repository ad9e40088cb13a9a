// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图的状态和点击监听；不绘制我的位置和覆盖物
 */
public class BaiduMap {

	public interface OnMapClickListener {

		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}

	OnMapClickListener clickListener;
	MapStatus status;

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status != null ? update.status : new MapStatus(update.target, status.zoom);
	}

	/** 无动画，直接设置 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** 替身不画我的位置 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public Overlay addOverlay(OverlayOptions options) {
		return options.newOverlay();
	}
}
