// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.mapapi.map;

/**
 * 地图上的覆盖物
 */
public class Overlay {

	BaiduMap map;

	/** 从地图上去掉 */
	public void remove() {
		map.overlays.remove(this);
	}
}
