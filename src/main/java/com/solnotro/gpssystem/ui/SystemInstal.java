/*
 * Settings page held by DesktopActivity. The constructor inflates systeminstal and routes six
 * views to onClick. onClick builds one Intent. Three branches fill it and break to a single
 * startActivity. The drawer button and the update check return early because they open no screen.
 */
package com.solnotro.gpssystem.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.solnotro.gpssystem.FlipperLayout;
import com.solnotro.gpssystem.common.UpdatesOnLine;
import com.solnotro.gpssystem.mapoffline.MapDownload_;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.qmcg.R;
import com.solnotro.qmcg.UserRegist;

/**
 * 系统设置: 参数设置、数据下载、检查更新、离线地图更新、修改个人信息。
 */
public class SystemInstal implements View.OnClickListener {
	private DesktopActivity mActivity;
	private View mSystemInstal;
	private FlipperLayout.OnOpenListener mOnOpenListener;

	public SystemInstal(DesktopActivity activity) {
		mActivity = activity;
		mSystemInstal = LayoutInflater.from(activity).inflate(R.layout.systeminstal, null);
		mSystemInstal.findViewById(R.id.systeminstal_flip).setOnClickListener(this);
		mSystemInstal.findViewById(R.id.set).setOnClickListener(this);
		mSystemInstal.findViewById(R.id.datadown).setOnClickListener(this);
		mSystemInstal.findViewById(R.id.update).setOnClickListener(this);
		mSystemInstal.findViewById(R.id.maplineupdate).setOnClickListener(this);
		mSystemInstal.findViewById(R.id.changPws).setOnClickListener(this);
	}

	public View getView() {
		return mSystemInstal;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	@Override
	public void onClick(View v) {
		// Shared intent that is launched only by the branches that break out of the switch.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.systeminstal_flip:
			if (mOnOpenListener != null)
				mOnOpenListener.open();
			return;
		case R.id.set:// 参数设置
			intent.setClass(mActivity, SetParam.class);
			break;
		case R.id.datadown:// 数据下载
			intent.setClass(mActivity, DataLoad.class);
			break;
		case R.id.update:// 检查更新
			// Runs the online update check from here instead of opening a settings screen.
			new UpdatesOnLine(mActivity, false).Check();
			return;
		case R.id.maplineupdate:// 离线地图更新, 地址来自服务端配置 Map_Url
			intent.setClass(mActivity, MapDownload_.class);
			// Map_Url is read from the local config table on every click, not cached in this
			// object.
			intent.putExtra("downloadUrl", new DbHelper(mActivity).getConfingDataValue("Map_Url"));
			break;
		case R.id.changPws:// 修改个人信息
			intent.setClass(mActivity, UserRegist.class);
			intent.putExtra("isModify", true);
			break;
		// Unknown ids return without launching anything.
		default:
			return;
		}
		mActivity.startActivity(intent);
	}
}
