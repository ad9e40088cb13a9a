// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图视图：只画背景（布局给出）；点击处按线性投影换算成经纬度交给地图的点击监听
 */
public class MapView extends View {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** 视图中心为状态的中心点，每像素的度数为 360/(256*2^zoom) */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
			MapStatus status = map.status;
			double degrees = 360 / (256 * Math.pow(2, status.zoom));
			map.clickListener.onMapClick(new LatLng(
					status.target.latitude - (event.getY() - getHeight() / 2f) * degrees,
					status.target.longitude + (event.getX() - getWidth() / 2f) * degrees));
		}
		return true;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
