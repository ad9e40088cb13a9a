/*
 * Downloads the new APK from the URL in extra Apkdownloadurl to external storage, then hands the
 * file to the system installer. init starts download, which streams the body in 8 KB chunks and
 * reports each chunk through showProgress. It ends in downloadDone or downloadFail, both run on
 * the UI thread. Finishing the screen stops the copy loop. After a failure, the cancel button
 * becomes the confirm button.
 */
package com.solnotro.gpssystem.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.solnotro.gpssystem.common.UpdatesOnLine;
import com.solnotro.gpssystem.desktop.BaseActivity;
import com.solnotro.gpssystem.mapoffline.MapDownload;
import com.solnotro.qmcg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包(地址为 extra Apkdownloadurl), 显示进度, 下载完成后请系统安装。
 */
@EActivity(R.layout.activity_apkdownload)
public class ApkDownload extends BaseActivity {
	/**
	 * Fixed file name inside the UpdatesOnLine.DOWNLOAD_FOLDER_NAME folder on external storage.
	 */
	private final static String APK_NAME = "LDT.apk";

	@Extra("Apkdownloadurl")
	String apkUrl;
	@ViewById
	TextView download_tip;
	@ViewById
	TextView download_size;
	@ViewById
	TextView download_precent;
	@ViewById
	ProgressBar download_progress;
	@ViewById
	TextView download_content;
	@ViewById
	Button download_cancel;

	@AfterViews
	void init() {
		download_content.setVisibility(View.GONE);
		download_tip.setText("正在下载安装包...");
		download_cancel.setText(R.string.cancle);
		// The target is the external storage root, then DOWNLOAD_FOLDER_NAME, then LDT.apk.
		// FileOutputStream overwrites any earlier file there.
		download(new File(new File(Environment.getExternalStorageDirectory(),
				UpdatesOnLine.DOWNLOAD_FOLDER_NAME), APK_NAME));
	}

	// 取消下载, 或下载失败后关闭
	@Click(R.id.download_cancel)
	void close() {
		defaultFinish();
	}

	@Background
	void download(File apkFile) {
		try {
			// Creates the folder if needed. If the file still cannot be opened, the exception goes
			// to the catch below and shows the failure text.
			apkFile.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			// 5 seconds to connect and 10 seconds between reads. A timeout throws and ends in
			// downloadFail.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// Any response other than 200 is reported as a failed download.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				downloadFail();
				return;
			}
			// Returns -1 when the server sends no length. showProgress then skips the bar and the
			// percentage.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apkFile);
			try {
				byte[] buffer = new byte[8192];
				int count = 0, len;
				// 关闭界面即停止下载
				while (!isFinishing() && (len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
					count += len;
					showProgress(count, total);
				}
			} finally {
				in.close();
				out.close();
				conn.disconnect();
			}
			// A download stopped by finishing never launches the installer with a partial file.
			if (!isFinishing())
				downloadDone(apkFile);
		} catch (Exception e) {
			e.printStackTrace();
			downloadFail();
		}
	}

	@UiThread
	void showProgress(int count, int total) {
		// Skips the bar and the percentage when the length is unknown (-1) or 0. Only the byte
		// counts are shown then.
		if (total > 0) {
			download_progress.setMax(total);
			download_progress.setProgress(count);
			download_precent.setText(MapDownload.getNotiPercent(count, total));
		}
		download_size.setText(MapDownload.getAppSize(count) + "/" + MapDownload.getAppSize(total));
	}

	@UiThread
	void downloadDone(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Starts the installer in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// Closes this screen once the installer has been asked to open.
		defaultFinish();
	}

	@UiThread
	void downloadFail() {
		download_progress.setVisibility(View.GONE);
		download_tip.setVisibility(View.GONE);
		download_content.setText("下载安装包失败,请检查后重试.");
		download_content.setVisibility(View.VISIBLE);
		// After a failure the button reads sure, but it still calls close.
		download_cancel.setText(R.string.sure);
	}
}
