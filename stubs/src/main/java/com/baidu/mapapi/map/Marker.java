// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.mapapi.map;

/**
 * 标记
 */
public class Marker extends Overlay {
}
