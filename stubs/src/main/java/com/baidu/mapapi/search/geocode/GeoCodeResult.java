// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.mapapi.search.geocode;

/**
 * 地址转坐标的结果；替身不做地址转坐标
 */
public class GeoCodeResult {
}
