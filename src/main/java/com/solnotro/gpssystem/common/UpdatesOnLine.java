/*
 * Checks the server for a newer build of the app and offers it to the user. Check reads the
 * installed version code, then CheckTask fetches configuration entries through GeneryBLL on a
 * background thread, fills serverVerCode and apkAddress, and on the UI thread compares the codes
 * to show either the download-notice dialog or the up-to-date dialog. The notice's download button
 * hands apkAddress to the ApkDownload_ activity, while DownFileTask downloads the package itself
 * and opens the system installer. Both tasks share the dlg progress dialog, and mAutoUpdate
 * silences error toasts and the up-to-date dialog for background checks.
 */
package com.solnotro.gpssystem.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solnotro.gpssystem.bll.GeneryBLL;
import com.solnotro.gpssystem.model.ConfigurationModel;
import com.solnotro.gpssystem.ui.ApkDownload_;
import com.solnotro.qmcg.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UpdatesOnLine {
	public final static String DOWNLOAD_FOLDER_NAME = "huanweiUpdate";
	int clientVerCode = -1;// 客户端软件版本号
	String clientVerName = "";// 客户端软件版本名
	int serverVerCode = -1;// 服务器软件版本号
	String apkAddress = "";// apk下载地址
	String apkName = "LDT.apk";// 软件包名称
	/**
	 * Shared by CheckTask and DownFileTask; each showProgressDialog call replaces it, and each
	 * task dismisses it in onPostExecute.
	 */
	ProgressDialog dlg;

	Context mContext;
	GeneryBLL bll;// 公共服务操作类
	/**
	 * True for checks the user did not ask for: failures and the no-update result then pass
	 * without any message.
	 */
	boolean mAutoUpdate;

	public UpdatesOnLine(Activity context, boolean autoupdate) {
		this.mContext = context;
		mAutoUpdate = autoupdate;
		bll = new GeneryBLL(context);
	}

	/**
	 * Must run on the UI thread, since it shows toasts and calls AsyncTask.execute.
	 */
	public void Check() {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			clientVerCode = pi.versionCode;
			clientVerName = pi.versionName;

			// Only manual mode stops here; in auto mode the check still runs, and a client code
			// below 1 makes any valid server code look newer, e.g. client 0 against server 3
			// offers an update.
			if (clientVerCode < 1 || TextUtils.isEmpty(clientVerName)) {
				if (!mAutoUpdate) {
					Toast.makeText(mContext, "当前程序的版本号有误,无法进行升级.",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		} catch (Exception e) {
			// If the lookup throws, clientVerCode keeps its earlier value, -1 on a first call, so
			// an auto check goes on and treats any server code of 1 or more as newer.
			if (!mAutoUpdate) {
				Toast.makeText(mContext, "获取当前程序的版本号异常,请查看手机日志.",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// A new task per call, because an AsyncTask instance can be executed only once.
		CheckTask chTask = new CheckTask();
		chTask.execute();

	}

	void notUpdate() {
		showNoUpdateDialog();
	}

	void doUpdate() {
		showNoticeDialog();
	}

	void showDialog(String msg) {
		new AlertDialog.Builder(mContext)
				.setTitle("检测更新")
				.setIcon(R.drawable.jinggao)
				.setMessage(msg)
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	public void showNoticeDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_apk_download);
		TextView tv = (TextView) dialog.findViewById(R.id.content);
		tv.setText("发现新版本，请下载升级包。");
		Button download = (Button) dialog.findViewById(R.id.download);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 点击下载按钮响应事件
				dialog.dismiss();
				Intent intent = new Intent(mContext, ApkDownload_.class);
				// apkAddress is the value CheckTask read from the QMCG_Url entry, and stays empty
				// if no such entry was found.
				intent.putExtra("Apkdownloadurl", apkAddress);
				mContext.startActivity(intent);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 点击取消按钮
				dialog.dismiss();
			}
		});
		// Back presses and outside taps do not close it; only the two buttons do.
		dialog.setCancelable(false);
		dialog.show();
	}

	public void showNoUpdateDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_apknoupdate_download);
		TextView tv = (TextView) dialog.findViewById(R.id.content);
		tv.setText("已是最新版本，无需更新");
		Button download = (Button) dialog.findViewById(R.id.download);
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	// 弹出对话框
	void showDownloadDialog(String msg) {
		// Update starts a fresh DownFileTask; the other button only closes the dialog.
		new AlertDialog.Builder(mContext)
				.setTitle("检测更新")
				.setIcon(R.drawable.jinggao)
				.setMessage(msg)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						DownFileTask dfTask = new DownFileTask();
						dfTask.execute();
					}
				})
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();

	}

	// 获取Http请求返回值
	String getContent(String url) throws Exception {
		// Uses a 3 s connect and 5 s read timeout and does not check the status code, so an error
		// page comes back like any other body.
		StringBuilder sb = new StringBuilder();
		HttpClient client = new DefaultHttpClient();// Http客户端
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		HttpGet get = new HttpGet(url);// Get方式
		HttpResponse response = client.execute(get);

		HttpEntity et = response.getEntity();// 获取返回值

		if (et != null) {
			String line = null;
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					et.getContent(), "UTF-8"), 8192);
			while ((line = reader.readLine()) != null) {
				// Each line gets a trailing newline, so a body "12" returns "12\n", and a response
				// with no entity returns "".
				sb.append(line + "\n");
			}
			reader.close();
		}
		return sb.toString();

	}

	// 清理安装包
	void cleanUpdateFile() {
		// Targets <external storage>/huanweiUpdate/LDT.apk; a missing file is skipped.
		String mapFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + DOWNLOAD_FOLDER_NAME;
		File updateFile = new File(mapFilePath, apkName);
		if (updateFile.exists()) {
			updateFile.delete();
		}
	}

	// 显示进度
	void showProgressDialog(String dlgTitle, String dlgMessage, int style) {
		// Not cancelable, so it stays until the owning task dismisses dlg.
		dlg = new ProgressDialog(mContext);
		dlg.setTitle(dlgTitle);
		dlg.setMessage(dlgMessage);
		dlg.setIcon(R.drawable.jinggao);
		dlg.setCancelable(false);
		dlg.setProgressStyle(style);
		dlg.show();
	}

	// 下载安装包任务
	class DownFileTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			showProgressDialog("检测更新", "正在下载安装包,请稍候...",
					ProgressDialog.STYLE_HORIZONTAL);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// This default is returned if anything throws; it is cleared to "" only after the
			// whole body is written, and that empty result is what onPostExecute treats as
			// success.
			String errMsg = "下载安装包异常,请查看手机日志";
			try {
				HttpClient hc = new DefaultHttpClient();// Http客户端

				HttpGet hg = new HttpGet(apkAddress); // Get方式
				HttpResponse hr = hc.execute(hg);

				if (hr.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity he = hr.getEntity();
					InputStream is = he.getContent();
					long length = he.getContentLength();

					FileOutputStream fileOutputStream = null;
					if (is != null) {

						// Saved at the root of external storage as apkName, replacing any earlier
						// file of that name.
						File file = new File(
								Environment.getExternalStorageDirectory(),
								apkName);

						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							count += ch;
							// Percent of bytes received, e.g. 512000 of 2048000 gives 25; the
							// float cast keeps the division from truncating to 0.
							int process = (int) (((float) count / length) * 100);
							publishProgress(process);
							fileOutputStream.write(buf, 0, ch);
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					errMsg = "";
				} else {
					// 404 gets its own message; every other non-200 status gets a general one.
					if (hr.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_FOUND) {
						errMsg = "升级安装包不存在或者名称不对,请检查后重试.";
					} else {
						errMsg = "下载安装包失败,请检查升级站点是否正确配置.";
					}
				}
			} catch (Exception e) {
			}
			return errMsg;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			dlg.setProgress(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {

			if (dlg != null) {
				dlg.dismiss();
			}

			// A non-empty result is an error message and is toasted whatever mAutoUpdate is.
			if (!TextUtils.isEmpty(result)) {
				Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
				return;
			}

			// Opens the saved file with the package-archive MIME type so the system installer
			// handles it; FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start it.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), apkName)),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}

	}

	// 检测是否有更新任务
	class CheckTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			showProgressDialog("检测更新", "正在检测新版本，请稍候...",
					ProgressDialog.STYLE_SPINNER);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground returns, so serverVerCode and apkAddress
			// set there are visible here.
			if (dlg != null) {
				dlg.dismiss();
			}
			if (!TextUtils.isEmpty(result)) {
				if (!mAutoUpdate) {
					Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
				}
				return;
			}

			// Strictly greater: server 5 against client 4 shows the notice, 4 against 4 shows the
			// no-update dialog in manual mode and nothing in auto mode; either way cleanUpdateFile
			// then runs at once, since dialogs do not block.
			if (serverVerCode > clientVerCode) {
				doUpdate();
			} else {
				if (!mAutoUpdate) {
					notUpdate();
				}
			}
			// 顺便清理一下更新文件
			cleanUpdateFile();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Messages are staged: this one covers a failure inside getUpdateConfig, the next one
			// a failure while reading entries, e.g. a non-numeric QMCG_Version value makes
			// Integer.valueOf throw.
			String errMsg = "获取升级包版本异常,请查看手机日志";
			try {
				List<ConfigurationModel> configlist = bll.getUpdateConfig();// 获取服务端配置文件
				if (configlist != null && configlist.size() >= 1) {
					errMsg = "获取升级包版本号失败,请查看手机日志";
					for (int i = 0; i < configlist.size(); i++) {
						// Matching uses contains, so any name holding the substring matches, and a
						// later match overwrites an earlier one.
						if (configlist.get(i).Name.contains("QMCG_Version")) {
							serverVerCode = Integer.valueOf(configlist.get(i).Value);
						}
						
						if (configlist.get(i).Name.contains("QMCG_Url")) {
							apkAddress = configlist.get(i).Value;
						}
					}
					
					// With no version entry, serverVerCode keeps its earlier value, -1 on first
					// use, and the check fails here; an empty string signals success to
					// onPostExecute.
					if (serverVerCode < 1) {
						errMsg = "升级包版本号有误,无法进行升级";
					} else {
						errMsg = "";
					}
				} else {
					errMsg = "无法访问升级配置文件,请检查后再试!";
				}
			} catch (Exception e) {
			}
			return errMsg;

		}

	}

}
