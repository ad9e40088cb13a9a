/*
 * Queries a system DownloadManager for one download by id and reads downloaded bytes, total bytes
 * and status from the first matching row; getStatusById returns the status from that same query.
 * CONTENT_URI is the provider address used to watch for download changes.
 */
package com.solnotro.gpssystem.mapoffline;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * 查询系统 DownloadManager 中某个下载的进度与状态。
 */
public class DownloadManagerPro {
	/** 下载内容的 URI, 用于监听下载变化 */
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	private DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/** 返回 {已下载字节, 总字节, 状态}, 没有该下载时为 {-1, -1, 0} */
	public int[] getBytesAndStatus(long downloadId) {
		// These defaults stay when the query returns null or no row; a status of 0 matches none of
		// the STATUS_ constants, so it marks a missing download.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (c == null)
			return bytesAndStatus;
		try {
			if (c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			// The cursor is closed in finally, even when a column lookup throws.
			c.close();
		}
		return bytesAndStatus;
	}

	/** 下载状态(DownloadManager.STATUS_*), 没有该下载时为 0 */
	public int getStatusById(long downloadId) {
		return getBytesAndStatus(downloadId)[2];
	}
}
