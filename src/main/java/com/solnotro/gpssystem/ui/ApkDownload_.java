/*
 * Wires up ApkDownload's annotations by hand. onCreate reads the extra before super.onCreate.
 * setContentView then finds the views, sets the click listener and calls init, in that order, so
 * init sees bound views. The download override runs the real work on BackgroundExecutor.
 * showProgress, downloadDone and downloadFail re-post to the main looper, so the base code can
 * call them from the download thread.
 */
package com.solnotro.gpssystem.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.solnotro.qmcg.R;

import java.io.File;

/**
 * ApkDownload 的 AA 子类(手写): 读取 @Extra, 设置布局后绑定 @ViewById 与 @Click 并调用 @AfterViews,
 * @Background 方法在后台线程、@UiThread 方法在主线程执行。
 */
public final class ApkDownload_ extends ApkDownload {

	/**
	 * Bound to the main looper rather than the creating thread, so every posted UI update runs on
	 * the main thread.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so apkUrl is set before any view code runs.
		init_();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apkdownload);
	}

	private void init_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null && extras_.containsKey("Apkdownloadurl")) {
			apkUrl = extras_.getString("Apkdownloadurl");
		}
	}

	private void afterSetContentView_() {
		download_tip = (TextView) findViewById(R.id.download_tip);
		download_size = (TextView) findViewById(R.id.download_size);
		download_precent = (TextView) findViewById(R.id.download_precent);
		download_progress = (ProgressBar) findViewById(R.id.download_progress);
		download_content = (TextView) findViewById(R.id.download_content);
		download_cancel = (Button) findViewById(R.id.download_cancel);
		download_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				close();
			}
		});
		// init runs last, after every view is found, because it writes to those views and starts
		// the download.
		init();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		afterSetContentView_();
	}

	@Override
	void download(final File apkFile) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Calling super runs the base method and avoids re-entering this override, which
				// would only queue the work again.
				ApkDownload_.super.download(apkFile);
			}
		});
	}

	@Override
	void showProgress(final int count, final int total) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ApkDownload_.super.showProgress(count, total);
			}
		});
	}

	@Override
	void downloadDone(final File apkFile) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ApkDownload_.super.downloadDone(apkFile);
			}
		});
	}

	@Override
	void downloadFail() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ApkDownload_.super.downloadFail();
			}
		});
	}
}
