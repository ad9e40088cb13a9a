/*
 * Downloads an offline map archive through the system DownloadManager into a folder on external
 * storage, shows its progress, and unpacks it over the previous base map when it finishes. init
 * queues the request, remembers its id in preferences and registers a completion receiver. While
 * the screen is resumed, a content observer calls updateView on each change, which posts bytes and
 * status to DownloadHandler to redraw the progress widgets. When the receiver sees this download
 * succeed, updateMapFile unzips on a background thread and then calls initView with a done or fail
 * state. The back key is consumed, so the screen is left only through its button.
 */
package com.solnotro.gpssystem.mapoffline;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.solnotro.gpssystem.desktop.BaseActivity;
import com.solnotro.qmcg.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.zip.ZipException;

@EActivity(R.layout.activity_mapdownload)
public class MapDownload extends BaseActivity {
	/**
	 * Formats sizes with at most two decimals for getAppSize, e.g. 1.5 rather than 1.500.
	 */
	static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
	private Context mContext;
	private DownloadManager downloadManager;
	private DownloadManagerPro downloadManagerPro;
	private DownloadChangeObserver downloadObserver;
	private DownloadHandler handler;

	public final static String DOWNLOAD_FOLDER_NAME = "huanwei";
	public final static String DOWNLOAD_FILE_NAME = "map.zip";
	public final static String KEY_NAME_DOWNLOAD_ID = "downloadId";
	/**
	 * Thresholds getAppSize uses to choose the M, K or B unit.
	 */
	public final static int MB_2_BYTE = 1024 * 1024;
	public final static int KB_2_BYTE = 1024;
	/**
	 * Screen states passed to initView; they are separate from DownloadManager status codes and
	 * from the handler's message code 0.
	 */
	public static final int DOWNLOAD_STATUS_BEGIN = 1;
	public static final int DOWNLOAD_STATUS_FAIL = 3;
	public static final int DOWNLOAD_STATUS_UNZIP = 2;
	public static final int UPDATE_STATUS_DONE = 4;
	public static final int UPDATE_STATUS_FAIL = 5;

	/**
	 * Id of the queued request, kept in preferences and compared with each completion broadcast so
	 * that other downloads are ignored.
	 */
	private long downloadId = 0;
	private String downloadUrl = "";

	private Button down_cancel;
	private ProgressBar download_progress;
	private TextView download_tip;
	private TextView download_content;
	private TextView download_size;
	private TextView download_precent;

	/**
	 * The handler must exist before download(), because download calls updateView, which posts to
	 * it; findView also has to run first, since the handler's redraw uses the view fields.
	 */
	@AfterViews
	void init() {
		mContext = getApplicationContext();
		handler = new DownloadHandler();
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
		Intent intent = getIntent();
		if (intent != null) {
			downloadUrl = intent.getStringExtra("downloadUrl");
		}
		findView();
		download();
		initView(DOWNLOAD_STATUS_BEGIN);
		downloadObserver = new DownloadChangeObserver();
		completeReceiver = new CompleteReceiver();
		registerReceiver(completeReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Descendant notifications are included so that changes to any download row reach the
		// observer; progress redraws only happen between onResume and onPause, and updateView here
		// catches up on anything missed while paused.
		getContentResolver().registerContentObserver(
				DownloadManagerPro.CONTENT_URI, true, downloadObserver);
		updateView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(downloadObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in init, which happens once per activity instance.
		unregisterReceiver(completeReceiver);
	}

	private void findView() {
		down_cancel = (Button) this.findViewById(R.id.download_cancel);
		download_progress = (ProgressBar) this
				.findViewById(R.id.download_progress);
		download_tip = (TextView) this.findViewById(R.id.download_tip);
		download_content = (TextView) this.findViewById(R.id.download_content);
		download_size = (TextView) this.findViewById(R.id.download_size);
		download_precent = (TextView) this.findViewById(R.id.download_precent);
	}

	/**
	 * Sets the button text, its click action and the visible widgets for one screen state; an
	 * unknown status changes nothing.
	 */
	@UiThread
	void initView(int status) {
		switch (status) {
		case DOWNLOAD_STATUS_BEGIN:
			download_content.setVisibility(View.GONE);
			down_cancel.setText(R.string.cancle);
			down_cancel.setVisibility(View.VISIBLE);
			down_cancel.setClickable(true);
			down_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel drops the queued download from DownloadManager before closing the
					// screen.
					downloadManager.remove(downloadId);
					updateView();
					defaultFinish();
				}
			});
			break;
		case DOWNLOAD_STATUS_UNZIP:
			download_precent.setVisibility(View.GONE);
			download_progress.setVisibility(View.GONE);
			
			// During unzipping the button shows a wait text and is not clickable; with back also
			// consumed, the user cannot leave mid-extraction.
			down_cancel.setText("请稍候");
			down_cancel.setVisibility(View.VISIBLE);
			down_cancel.setClickable(false);

			download_content.setText(R.string.map_unzip_file);
			download_content.setVisibility(View.VISIBLE);
			download_tip.setVisibility(View.GONE);
			break;
		case DOWNLOAD_STATUS_FAIL:
			download_progress.setVisibility(View.GONE);
			download_content.setText(R.string.map_download_fail);
			download_content.setVisibility(View.VISIBLE);
			down_cancel.setText(R.string.sure);
			down_cancel.setVisibility(View.VISIBLE);
			down_cancel.setClickable(true);
			down_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					defaultFinish();
				}
			});
			break;
		case UPDATE_STATUS_DONE:
			download_progress.setVisibility(View.GONE);
			download_content.setText(R.string.map_update_success);
			download_content.setVisibility(View.VISIBLE);
			down_cancel.setText(R.string.sure);
			down_cancel.setVisibility(View.VISIBLE);
			down_cancel.setClickable(true);
			down_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					defaultFinish();
				}
			});
			break;
		case UPDATE_STATUS_FAIL:
			download_progress.setVisibility(View.GONE);
			download_content.setText(R.string.map_update_fail);
			download_content.setVisibility(View.VISIBLE);
			down_cancel.setText(R.string.sure);
			down_cancel.setVisibility(View.VISIBLE);
			down_cancel.setClickable(true);
			down_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					defaultFinish();
				}
			});
			break;
		}
	}

	private void download() {
		// The stored id is shown once, then replaced by the id of the new request enqueued below.
		downloadId = PreferencesUtils.getLong(mContext, KEY_NAME_DOWNLOAD_ID);
		updateView();
		File path = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_FOLDER_NAME);
		// A plain file in the place of the folder also triggers mkdirs.
		if (!path.exists() || !path.isDirectory()) {
			path.mkdirs();
		}

		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		// 外部存储 huanwei/map.zip (API 29 起 setDestinationInExternalPublicDir 只收标准目录)
		request.setDestinationUri(Uri.fromFile(new File(path, DOWNLOAD_FILE_NAME)));
		request.setTitle(getString(R.string.app_name));
		request.setDescription("环卫通离线地图");
		// The system notification and the downloads list are hidden, so progress appears only on
		// this screen.
		request.setVisibleInDownloadsUi(false);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		request.setMimeType("application/com.ldt.umms.download");
		// 把任务加入队列，downloadId为正在下载任务的id。
		downloadId = downloadManager.enqueue(request);
		// Persisting the id keeps it under KEY_NAME_DOWNLOAD_ID for the next read in download().
		PreferencesUtils.putLong(mContext, KEY_NAME_DOWNLOAD_ID, downloadId);
		updateView();
	}

	/**
	 * Runs off the UI thread. The old huanwei_BaseMap folder is moved aside to a _temp path, the
	 * archive is unzipped into the huanwei folder, and on success the archive and the moved copy
	 * are deleted. A missing archive or any IOException ends in UPDATE_STATUS_FAIL.
	 */
	@Background
	public void updateMapFile(Context context, String mapfileString) {
		boolean isDone = false;
		File mapfile = new File(mapfileString);
		if (mapfile.exists()) {
			StringBuilder mapfileWithoutApkBuilder = new StringBuilder(
					Environment.getExternalStorageDirectory().getAbsolutePath())
					.append(File.separator).append(DOWNLOAD_FOLDER_NAME);
			String mapfileWithoutApk = mapfileWithoutApkBuilder.toString();
			try {
				StringBuilder oldMapFileFolderBuilder = new StringBuilder(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath()).append(File.separator)
						.append("/").append(DOWNLOAD_FOLDER_NAME).append("/")
						.append("huanwei_BaseMap");
				String oldMapFileFolder = oldMapFileFolderBuilder.toString();
				File oldMapFile = new File(oldMapFileFolder);
				String oldMapFileTemp = oldMapFileFolder + "_temp";
				// The old map is only moved when it exists, so a first install unzips without a
				// backup.
				if (oldMapFile.exists()) {
					File file1 = new File(oldMapFileTemp);
					file1.mkdir();
					oldMapFile.renameTo(file1);
				}
				try {
					// On failure the new partial folder is deleted and the backup renamed back
					// before rethrowing, so the outer catch reports failure.
					ZipUtils.unZipFile(mapfile, mapfileWithoutApk);
				} catch (IOException e) {
					// 解压失败时放回旧地图
					if (new File(oldMapFileTemp).exists()) {
						FileUtils.deleteFile(oldMapFileFolder);
						new File(oldMapFileTemp).renameTo(oldMapFile);
					}
					throw e;
				}
				// Cleanup happens only after a successful unzip; before that the backup is still
				// needed for restoring.
				FileUtils.deleteFile(mapfileString);
				FileUtils.deleteFile(oldMapFileTemp);
				isDone = true;
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// initView is a UI-thread method, so the result screen is drawn on the main thread even
		// though this method runs in the background.
		if (isDone) {
			initView(UPDATE_STATUS_DONE);
		} else {
			initView(UPDATE_STATUS_FAIL);
		}
	}

	/**
	 * The handler reads element 1 as the total size, element 0 as bytes so far and element 2 as
	 * the DownloadManager status, which is autoboxed into msg.obj.
	 */
	public void updateView() {
		downloadManagerPro = new DownloadManagerPro(downloadManager);
		int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
		handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
				bytesAndStatus[1], bytesAndStatus[2]));
	}

	private CompleteReceiver completeReceiver;

	class CompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// get complete download id
			long completeDownloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// The extra defaults to -1 when absent, so such broadcasts do not match the stored id.
			if (completeDownloadId == downloadId) {
				initView(DOWNLOAD_STATUS_UNZIP);
				updateView();
				// Only STATUS_SUCCESSFUL starts the unzip; a failed status is shown as
				// DOWNLOAD_STATUS_FAIL when the handler processes the updateView message.
				int status = downloadManagerPro.getStatusById(downloadId);
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
							String mapfile = new StringBuilder(
									Environment.getExternalStorageDirectory()
											.getAbsolutePath())
									.append(File.separator)
									.append(DOWNLOAD_FOLDER_NAME)
									.append(File.separator)
									.append(DOWNLOAD_FILE_NAME).toString();
							updateMapFile(context, mapfile);
				}
			}
		}

	}

	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver() {
			// Passing the handler makes onChange run on the handler's thread, which lets
			// updateView's redraw touch views.
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			updateView();
		}

	}

	@SuppressLint("HandlerLeak")
	private class DownloadHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// update progress bar
			case 0:
				// The status arrives boxed in obj because arg1 and arg2 already carry the byte
				// counts.
				int status = (Integer) msg.obj;
				if (isDownloading(status)) {
					download_content.setVisibility(View.GONE);
					download_progress.setVisibility(View.VISIBLE);
					download_progress.setMax(0);
					download_progress.setProgress(0);
					download_tip.setVisibility(View.VISIBLE);
					download_tip.setText(R.string.map_download_begin);
					download_size.setVisibility(View.VISIBLE);
					download_precent.setVisibility(View.VISIBLE);
					down_cancel.setVisibility(View.VISIBLE);
					// A negative total means the size is not known yet, so the bar spins and
					// placeholder text is shown instead of dividing by it.
					if (msg.arg2 < 0) {
						download_progress.setIndeterminate(true);
						download_precent.setText("0%");
						download_size.setText("0M/0M");
					} else {
						download_progress.setIndeterminate(false);
						download_progress.setMax(msg.arg2);
						download_progress.setProgress(msg.arg1);
						download_precent.setText(getNotiPercent(msg.arg1,
								msg.arg2));
						download_size.setText(getAppSize(msg.arg1) + "/"
								+ getAppSize(msg.arg2));
					}
				} else {
					// Any status that is not pending, running or paused hides the progress
					// widgets; only a failure also switches to the fail screen.
					download_progress.setVisibility(View.GONE);
					download_progress.setMax(0);
					download_progress.setProgress(0);
					download_tip.setVisibility(View.GONE);
					download_size.setVisibility(View.GONE);
					download_precent.setVisibility(View.GONE);
					if (status == DownloadManager.STATUS_FAILED) {
						initView(DOWNLOAD_STATUS_FAIL);
					}
				}
			}
		}

	}

	/**
	 * Uses the largest unit the size reaches: 3670016 bytes gives 3.5M, 1536 gives 1.5K, 500 gives
	 * 500B, and zero or negative gives 0M.
	 */
	public static CharSequence getAppSize(long size) {
		if (size <= 0) {
			return "0M";
		}
		if (size >= MB_2_BYTE) {
			return new StringBuilder(16)
					.append(DOUBLE_DECIMAL_FORMAT
							.format((double) size / MB_2_BYTE)).append("M");
		} else if (size >= KB_2_BYTE) {
			return new StringBuilder(16)
					.append(DOUBLE_DECIMAL_FORMAT
							.format((double) size / KB_2_BYTE)).append("K");
		} else {
			return new StringBuilder(String.valueOf(size)).append("B").toString();
		}
	}

	/**
	 * Truncates to a whole percent: 512 of 2048 gives 25%. Progress beyond the maximum is capped
	 * at 100%, and a non-positive value on either side gives 0%.
	 */
	public static String getNotiPercent(long progress, long max) {
		int p = 0;
		if (progress > 0 && max > 0) {
			if (progress > max) {
				p = 100;
			} else {
				p = (int) (((double) progress / max) * 100);
			}
		}
		return new StringBuilder(16).append(p).append("%").toString();
	}

	/**
	 * Paused and pending count as downloading, so the progress widgets stay visible while
	 * DownloadManager waits.
	 */
	public static boolean isDownloading(int downloadManagerStatus) {
		return downloadManagerStatus == DownloadManager.STATUS_RUNNING
				|| downloadManagerStatus == DownloadManager.STATUS_PAUSED
				|| downloadManagerStatus == DownloadManager.STATUS_PENDING;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back presses, so only the button's defaultFinish closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
