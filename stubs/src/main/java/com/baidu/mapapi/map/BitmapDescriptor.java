// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.mapapi.map;

/**
 * 覆盖物的图标；替身不绘制
 */
public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
