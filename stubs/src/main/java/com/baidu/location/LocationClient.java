// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位客户端：start时把系统最近一次的定位（先GPS，后网络）在主线程报给各监听；没有定位时不报
 */
public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Reports once, from the system's last known GPS or else network fix, and nothing without one,
	 * unlike Baidu's start, which runs its own positioning.
	 */
	public void start() {
		started = true;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last == null)
				last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			// 没有定位权限：不报
		}
		if (last == null)
			return;
		final BDLocation location = new BDLocation(last);
		handler.post(() -> {
			// stop之后不再报
			if (started)
				for (BDLocationListener listener : listeners)
					listener.onReceiveLocation(location);
		});
	}

	public void stop() {
		started = false;
	}
}
