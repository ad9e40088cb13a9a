/*
 * Activity base whose defaultFinish just closes the current screen through finish().
 */
package com.solnotro.gpssystem.desktop;

import android.app.Activity;

/**
 * 下载等独立界面的基类。
 */
public class BaseActivity extends Activity {

	/** 关闭本界面 */
	public void defaultFinish() {
		finish();
	}
}
