/*
 * Serializable pair of a position text and a LatLng from the Baidu map library. Both are reached
 * only through plain getters and setters, which do no checks.
 */
package com.solnotro.gpssystem.model;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 百度地图返回的数据
 *
 */
public class BMapData implements Serializable {

	static final long serialVersionUID = 1L;

	private String position;
	private LatLng latLng;

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

}
