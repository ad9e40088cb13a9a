// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.mapapi.model;

import java.io.Serializable;

/**
 * 经纬度，度（BMapData可序列化，故此类也可）
 */
public class LatLng implements Serializable {

	private static final long serialVersionUID = 1L;

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
