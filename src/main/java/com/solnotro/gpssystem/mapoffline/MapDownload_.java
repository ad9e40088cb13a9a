/*
 * setContentView is overridden, so any layout set here or by the base class runs init right after
 * it. initView and updateMapFile return at once, and their base bodies run later.
 */
package com.solnotro.gpssystem.mapoffline;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.solnotro.qmcg.R;

/**
 * MapDownload 的 AA 子类(手写): 设置布局后调用 @AfterViews init(), @UiThread initView 投递到主线程,
 * @Background updateMapFile 在后台线程执行。
 */
public final class MapDownload_ extends MapDownload {

	/**
	 * Bound to the main looper, so initView runs on the UI thread from whatever thread calls it.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapdownload);
	}

	private void afterSetContentView_() {
		init();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		afterSetContentView_();
	}

	@Override
	void initView(final int status) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MapDownload_.super.initView(status);
			}
		});
	}

	@Override
	public void updateMapFile(final Context context, final String mapfileString) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				MapDownload_.super.updateMapFile(context, mapfileString);
			}
		});
	}
}
