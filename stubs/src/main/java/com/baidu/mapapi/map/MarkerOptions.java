// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 标记的选项；替身不绘制，位置和图标不必记下
 */
public class MarkerOptions extends OverlayOptions {

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	/** 替身地图不能拖动标记 */
	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Marker();
	}
}
