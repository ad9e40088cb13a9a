// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.mapapi.map;

/**
 * 地图上的覆盖物；替身不绘制，去掉时无事可做
 */
public class Overlay {

	public void remove() {
	}
}
