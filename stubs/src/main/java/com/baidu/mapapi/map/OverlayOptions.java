// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.mapapi.map;

/**
 * 覆盖物的选项，addOverlay据此建覆盖物
 */
public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
