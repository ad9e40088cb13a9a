package com.solnotro.gpssystem.model;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 百度地图返回的数据
 *
 */
public class BMapData implements Serializable {

	static final long serialVersionUID = 1L;

	/**
	 * The field and its accessors keep the spelling postion; renaming changes the getter and
	 * setter names that callers use.
	 */
	private String postion;
	private LatLng latLng;

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public String getPostion() {
		return postion;
	}

	public void setPostion(String postion) {
		this.postion = postion;
	}

}
