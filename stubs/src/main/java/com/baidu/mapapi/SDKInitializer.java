// Stand-in for the Baidu SDK class of this name (no map renderer, location device or geocoding service here); written from the app's calls.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/** 替身无需初始化 */
	public static void initialize(Context context) {
	}
}
