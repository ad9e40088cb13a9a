/*
 * Robolectric tests that log in as admin and drive the desktop activity through its sliding menu,
 * its version check with APK download, its offline map download and its settings entries. The
 * activity's content frame holds a FlipperLayout: child 0 is the menu, child 1 the current screen,
 * and screen state 0 or 1 tells whether the menu is closed or open. The update tests change the
 * test service's version config or the stored server address, then follow the dialogs into
 * ApkDownload_. The map tests must launch MapDownload_ before calling completeDownload, because
 * the download id it completes is read from the preferences MapDownload_ writes.
 */
package com.solnotro.gpssystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solnotro.gpssystem.mapoffline.MapDownload_;
import com.solnotro.gpssystem.ui.ApkDownload_;
import com.solnotro.gpssystem.ui.DataLoad;
import com.solnotro.gpssystem.ui.DesktopActivity;
import com.solnotro.gpssystem.ui.SetParam;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.View_Util;
import com.solnotro.qmcg.R;
import com.solnotro.qmcg.UserRegist;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

/** Desktop shell: sliding menu, update check and APK download, offline map, system settings. */
@RunWith(RobolectricTestRunner.class)
public class DesktopShellTest extends AppTestSupport {

	/**
	 * Casts the first child of the activity's content frame; the menu tests expect exactly two
	 * children, with the menu at index 0.
	 */
	private static FlipperLayout root(DesktopActivity desktop) {
		return (FlipperLayout) ((ViewGroup) desktop.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Index 1 is the screen shown over the menu; tests compare its identity to tell whether a
	 * switch built a new view or reused one.
	 */
	private static View content(DesktopActivity desktop) {
		return root(desktop).getChildAt(1);
	}

	/** Logs in and waits until the start-up update check has dismissed its progress dialog. */
	private DesktopActivity loginAndCheck() throws Exception {
		DesktopActivity desktop = login("admin", "123456", false);
		// The condition is also true when no dialog has been shown at all, because instanceof on
		// null is false.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
		return desktop;
	}

	private static Dialog waitForDialogText(String text) throws Exception {
		// Polls until the latest dialog is showing and its R.id.content TextView holds exactly the
		// given text, so an earlier dialog with other text does not satisfy it.
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.content) != null
					&& text.equals(((TextView) d.findViewById(R.id.content)).getText().toString());
		});
		return ShadowDialog.getLatestDialog();
	}

	private static byte[] fetch(String url) throws Exception {
		// Reads the whole body into memory; tests use it to get the bytes the test service serves
		// and compare them with the downloaded file.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static File external(String path) {
		// The app writes its huanwei map and download files under this directory.
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** A file of an offline map already unpacked. */
	private static File oldMap() throws Exception {
		// The marker shows afterwards whether the unpacked map folder was replaced (success) or
		// kept (broken zip).
		File old = external("huanwei/huanwei_BaseMap/old.txt");
		old.getParentFile().mkdirs();
		Files.write(old.toPath(), "old".getBytes(StandardCharsets.UTF_8));
		return old;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void menuOpensAndShowsEachScreen() throws Exception {
		DesktopActivity desktop = loginAndCheck();
		FlipperLayout root = root(desktop);
		assertEquals("管理员", text(desktop, R.id.desktop_top_name));
		View report = content(desktop);
		// After login the report screen is shown with the menu closed; its search_flip button
		// opens the menu, giving state 1.
		assertEquals(0, root.getScreenState());
		assertNotNull(report.findViewById(R.id.search_flip));
		report.findViewById(R.id.search_flip).performClick();
		assertEquals(1, root.getScreenState());

		// indexes and ids are parallel: each screen index is paired with a view id that must be
		// found in the screen it shows.
		int[] indexes = { View_Util.Information, View_Util.TaskList, View_Util.TaskListEnd, View_Util.MyReportSue,
				View_Util.CensusTaskList, View_Util.HistoryTaskList, View_Util.CensusReport, View_Util.Contacts,
				View_Util.SysNotice, View_Util.SystemInstal };
		int[] ids = { R.id.username, R.id.message_flip, R.id.message_flip, R.id.myreportlist, R.id.census_lv,
				R.id.historylistview, R.id.censreport_flip, R.id.listView, R.id.annoucelist_flip, R.id.maplineupdate };
		View tasks = null;
		for (int i = 0; i < indexes.length; i++) {
			showScreen(desktop, indexes[i]);
			assertEquals(0, root.getScreenState());
			// 界面盖住菜单时菜单不透出来
			assertFalse("menu under screen " + indexes[i], root.getChildAt(0).isShown());
			assertNotNull("screen " + indexes[i], content(desktop).findViewById(ids[i]));
			// TaskList and TaskListEnd both have message_flip, so assertNotSame checks they get
			// separate views; TaskList must come before TaskListEnd in the array for tasks to be
			// set.
			if (indexes[i] == View_Util.TaskList)
				tasks = content(desktop);
			else if (indexes[i] == View_Util.TaskListEnd)
				assertNotSame(tasks, content(desktop));
		}
		// After ten switches the root still has two children, so each switch replaces child 1
		// instead of adding one.
		assertEquals(2, root.getChildCount());
		// 菜单关着时点菜单项不换界面
		View settings = content(desktop);
		ExpandableListView list = (ExpandableListView) desktop.findViewById(R.id.desktop_list);
		list.performItemClick(null, 1, View_Util.Information);
		assertSame(settings, content(desktop));
		// 设置界面的翻页按钮与返回键都打开菜单
		settings.findViewById(R.id.systeminstal_flip).performClick();
		assertEquals(1, root.getScreenState());
		assertTrue(root.getChildAt(0).isShown());
		// The report screen shown at login is reused, not rebuilt.
		showScreen(desktop, View_Util.SueReport);
		assertSame(report, content(desktop));
		// Back pressed with the report screen shown also ends with the menu open.
		desktop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, root.getScreenState());

		showScreen(desktop, View_Util.OutLogin);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("要退出系统吗?", shadowOf(exit).getMessage().toString());
		// The negative button only dismisses the exit question; the desktop keeps running.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !exit.isShowing());
		assertFalse(desktop.isFinishing());

		// 桌面关掉后它建的界面不再留在事件总线上
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(desktop);
		// Reads private fields by name, so renaming any of these fields breaks this loop.
		for (String screen : new String[] { "mSueReport", "mMyReportList", "mHistoryTaskList", "mCensusReport" }) {
			assertFalse(screen, EventBus.getDefault().isRegistered(ReflectionHelpers.getField(desktop, screen)));
		}
	}

	@Test
	public void newerVersionIsOfferedAndApkDownloadAsksToInstall() throws Exception {
		// Set before login so the start-up check already sees version "2" and offers the update
		// dialog.
		service.store.config("QMCG_Version").Value = "2";
		DesktopActivity desktop = login("admin", "123456", false);
		Dialog offer = waitForDialogText("发现新版本，请下载升级包。");
		offer.findViewById(R.id.download).performClick();
		Intent start = waitForStarted(desktop);
		assertEquals(ApkDownload_.class.getName(), start.getComponent().getClassName());
		String url = start.getStringExtra("Apkdownloadurl");
		assertTrue(url, url.endsWith("/files/qmcg.apk"));

		// Launching with the desktop's intent runs the download; the install intent it starts must
		// point at a file holding exactly the bytes served at url, and the activity then finishes.
		ApkDownload_ download = launch(ApkDownload_.class, start);
		Intent install = waitForStarted(download);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(fetch(url), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertTrue(download.isFinishing());
	}

	@Test
	public void upToDateCheckSaysSoByHandOnlyAndUnreachableServiceIsReported() throws Exception {
		DesktopActivity desktop = loginAndCheck();
		// The start-up check left only its progress dialog, so with the current version it showed
		// no up-to-date dialog; that dialog appears only from the settings update button.
		Dialog startup = ShadowDialog.getLatestDialog();
		assertTrue(startup instanceof ProgressDialog);
		showScreen(desktop, View_Util.SystemInstal);
		content(desktop).findViewById(R.id.update).performClick();
		Dialog latest = waitForDialogText("已是最新版本，无需更新");
		latest.findViewById(R.id.download).performClick();
		assertFalse(latest.isShowing());

		// Writes the stored server address directly so the next manual check targets a local port
		// where nothing is expected to answer, and the check reports with a toast.
		new DbHelper(desktop).getWritableDatabase().execSQL("update SysParam set ParamValue=? where ParamKey=?",
				new Object[] { "http://127.0.0.1:1/", "ServerAddress" });
		content(desktop).findViewById(R.id.update).performClick();
		waitForToast("无法访问升级配置文件,请检查后再试!");
	}

	@Test
	public void failedApkDownloadSaysSoAndButtonCloses() throws Exception {
		// Points at a file the service does not serve; the activity then shows the failure text,
		// relabels its cancel button, and finishing through it starts no install.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApkDownload_.class)
				.putExtra("Apkdownloadurl", service.getBaseUrl() + "files/nosuch.apk");
		ApkDownload_ download = launch(ApkDownload_.class, intent);
		waitFor(() -> download.findViewById(R.id.download_content).getVisibility() == View.VISIBLE);
		assertEquals("下载安装包失败,请检查后重试.", text(download, R.id.download_content));
		assertEquals("确定", text(download, R.id.download_cancel));
		download.findViewById(R.id.download_cancel).performClick();
		assertTrue(download.isFinishing());
		assertNull(shadowOf(download).getNextStartedActivity());
	}

	/** Plays the download manager: writes the map zip, sets the request's status and reports it complete. */
	private static long completeDownload(byte[] zip, int status) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The default -1 is returned when no download was enqueued yet, so MapDownload_ must
		// already be running.
		long id = app.getSharedPreferences("MapDownload", Context.MODE_PRIVATE).getLong("downloadId", -1);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		// Checks that the activity asked for the download to land at huanwei/map.zip before the
		// test writes the zip there.
		assertEquals(external("huanwei/map.zip").getAbsolutePath(), shadowOf(request).getDestination().getPath());
		Files.write(external("huanwei/map.zip").toPath(), zip);
		shadowOf(request).setStatus(status);
		// The broadcast carries the id so MapDownload_ can match it to its own request.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		return id;
	}

	private static void waitForContent(Activity activity, int text) throws Exception {
		// Resolves the string resource, then polls until download_content is visible with exactly
		// that text.
		String expected = activity.getString(text);
		waitFor(() -> activity.findViewById(R.id.download_content).getVisibility() == View.VISIBLE
				&& expected.equals(text(activity, R.id.download_content)));
	}

	@Test
	public void offlineMapDownloadsAndUnpacks() throws Exception {
		DesktopActivity desktop = loginAndCheck();
		File old = oldMap();
		showScreen(desktop, View_Util.SystemInstal);
		content(desktop).findViewById(R.id.maplineupdate).performClick();
		Intent start = waitForStarted(desktop);
		assertEquals(MapDownload_.class.getName(), start.getComponent().getClassName());
		String url = start.getStringExtra("downloadUrl");
		assertTrue(url, url.endsWith("/files/offlinemap.zip"));

		MapDownload_ map = launch(MapDownload_.class, start);
		DownloadManager dm = (DownloadManager) map.getSystemService(Context.DOWNLOAD_SERVICE);
		// Launching MapDownload_ enqueues exactly one request, whose URI must be the URL from the
		// settings screen.
		assertEquals(1, shadowOf(dm).getRequestCount());
		long id = completeDownload(fetch(url), DownloadManager.STATUS_SUCCESSFUL);
		assertEquals(url, shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
		waitForContent(map, R.string.map_update_success);
		// The served zip holds tile files that must be unpacked into huanwei_BaseMap, replacing
		// the old marker and removing the zip and the temp folder.
		assertEquals("tile 0,0", new String(Files.readAllBytes(external("huanwei/huanwei_BaseMap/tile_0_0.txt").toPath()),
				StandardCharsets.UTF_8));
		assertTrue(external("huanwei/huanwei_BaseMap/tile_0_1.txt").isFile());
		assertFalse(old.exists());
		assertFalse(external("huanwei/map.zip").exists());
		assertFalse(external("huanwei/huanwei_BaseMap_temp").exists());
		map.findViewById(R.id.download_cancel).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void offlineMapFailuresSaySo() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapDownload_.class)
				.putExtra("downloadUrl", service.getBaseUrl() + "files/offlinemap.zip");
		MapDownload_ failed = launch(MapDownload_.class, intent);
		// A failed status with an empty file gives the download-failed text and a 确定 button.
		completeDownload(new byte[0], DownloadManager.STATUS_FAILED);
		waitForContent(failed, R.string.map_download_fail);
		assertEquals("确定", text(failed, R.id.download_cancel));

		// 解压失败时旧地图还在
		File old = oldMap();
		MapDownload_ broken = launch(MapDownload_.class, intent);
		// A successful status with bytes that are not a zip gives the update-failed text; the old
		// map must survive and the temp folder must be gone.
		completeDownload("not a zip".getBytes(StandardCharsets.UTF_8), DownloadManager.STATUS_SUCCESSFUL);
		waitForContent(broken, R.string.map_update_fail);
		assertTrue(old.isFile());
		assertFalse(external("huanwei/huanwei_BaseMap_temp").exists());
		broken.findViewById(R.id.download_cancel).performClick();
		assertTrue(broken.isFinishing());
	}

	@Test
	public void systemSettingsEntriesOpenTheirScreens() throws Exception {
		DesktopActivity desktop = loginAndCheck();
		showScreen(desktop, View_Util.SystemInstal);
		View settings = content(desktop);
		int[] ids = { R.id.set, R.id.datadown, R.id.changPws };
		Class<?>[] screens = { SetParam.class, DataLoad.class, UserRegist.class };
		// ids and screens are parallel; only the changPws entry passes isModify true, and
		// getBooleanExtra's false default covers the others.
		for (int i = 0; i < ids.length; i++) {
			settings.findViewById(ids[i]).performClick();
			Intent start = waitForStarted(desktop);
			assertEquals(screens[i].getName(), start.getComponent().getClassName());
			assertEquals(ids[i] == R.id.changPws, start.getBooleanExtra("isModify", false));
		}
	}
}
