// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
