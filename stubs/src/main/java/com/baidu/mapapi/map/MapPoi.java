// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.mapapi.map;

/**
 * 地图上的兴趣点；替身地图没有兴趣点，不会点到
 */
public class MapPoi {
}
