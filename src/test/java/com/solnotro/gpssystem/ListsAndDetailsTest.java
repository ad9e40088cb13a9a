/*
 * Robolectric tests for the my-reports, history and task-list screens and the case screens they
 * open. Cases are made by report(), which calls the same business classes the report screen uses:
 * a work id, an optional photo upload with its attachment row, then the case row, all against the
 * test service. Lists are read with codes(), which skips header and footer rows, and searches go
 * through query(), which must be called right after a list's query button has started TaskQuery.
 * The expected lists are built with add(0, ...) because the screens show the newest report first.
 */
package com.solnotro.gpssystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnotro.gpssystem.arcGismap.BMapActivity;
import com.solnotro.gpssystem.bll.SueReportBLL;
import com.solnotro.gpssystem.bll.SueTaskBLL;
import com.solnotro.gpssystem.common.ShowProcess;
import com.solnotro.gpssystem.fragment.AttachmentDownActivity;
import com.solnotro.gpssystem.fragment.ProgressFragment;
import com.solnotro.gpssystem.fragment.TaskDetailsFragment;
import com.solnotro.gpssystem.model.Attachment;
import com.solnotro.gpssystem.model.SueReportModel;
import com.solnotro.gpssystem.ui.DesktopActivity;
import com.solnotro.gpssystem.ui.TaskDetailsForFrag_;
import com.solnotro.gpssystem.ui.TaskDetialsW;
import com.solnotro.gpssystem.ui.TaskQuery;
import com.solnotro.gpssystem.util.FileUpLoad;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.gpssystem.util.View_Util;
import com.solnotro.qmcg.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 自报情况, 历史任务, 任务管理/已完成任务 and the case screens they open, over reports made as the report screen saves them. */
@RunWith(RobolectricTestRunner.class)
public class ListsAndDetailsTest extends AppTestSupport {

	@Test
	public void myReportsPageRefreshAndQuery() throws Exception {
		// 手指操作的屏幕在触摸模式，setSelection(0)才停在下拉头上
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		DesktopActivity desktop = login("admin", "123456", false);
		List<String> made = new ArrayList<>();
		// Only report 5 has 井盖 and 三号路; with the newest first it sits at index 10 - 5 = 5.
		for (int i = 1; i <= 10; i++) {
			made.add(0, report(desktop, i == 5 ? "井盖缺失" : "垃圾" + i, i == 5 ? "三号路" : "一号路", false));
		}
		showScreen(desktop, View_Util.MyReportSue);
		ListView list = (ListView) desktop.findViewById(R.id.myreportlist);
		// The first page holds ten rows, so all ten reports show at once.
		waitFor(() -> codes(list).equals(made));

		made.add(0, report(desktop, "新的一条", "二号路", false));
		drag(list, 10, 700); // 下拉刷新
		// Pull-to-refresh reloads only the first page: the ten newest, so the oldest drops out
		// until the next page loads.
		waitFor(() -> codes(list).equals(made.subList(0, 10)));
		assertEquals("下拉刷新", ((TextView) list.findViewById(R.id.head_tipsTextView)).getText().toString());

		scrollToEnd(list);
		// Scrolling to the end fetches the second page, which holds the one remaining report.
		waitFor(() -> codes(list).equals(made)); // 第二页接在后面，不重不漏
		assertEquals("已加载全部数据", ((TextView) list.findViewById(R.id.listview_foot_more)).getText().toString());

		desktop.findViewById(R.id.myreport_query).performClick();
		query(desktop, "井盖", "三号路", null, null);
		// The extra report moved report 5 to index 6, the only match for 井盖 at 三号路; the same
		// content at 一号路 matches nothing.
		waitFor(() -> codes(list).equals(made.subList(6, 7)));
		desktop.findViewById(R.id.myreport_query).performClick();
		query(desktop, "井盖", "一号路", null, null);
		waitFor(() -> desktop.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
	}

	@Test
	public void refreshWithNoRowsClosesTheHeader() throws Exception {
		DesktopActivity desktop = login("admin", "123456", false);
		int[][] screens = { { View_Util.MyReportSue, R.id.myreportlist }, { View_Util.HistoryTaskList, R.id.historylistview } };
		for (int[] screen : screens) {
			showScreen(desktop, screen[0]);
			ListView list = (ListView) desktop.findViewById(screen[1]);
			// No reports exist, so each list starts empty.
			waitFor(() -> desktop.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
			TextView updated = (TextView) list.findViewById(R.id.head_lastUpdatedTextView);
			// Clearing the text lets the wait below prove the refresh finished and rewrote the
			// header even with no rows.
			updated.setText("");
			drag(list, 10, 700); // 下拉刷新，仍没有数据
			waitFor(() -> updated.getText().toString().startsWith("最近更新："));
			assertEquals("下拉刷新", ((TextView) list.findViewById(R.id.head_tipsTextView)).getText().toString());
		}
	}

	@Test
	public void reportOpensDetailsAndProcessPages() throws Exception {
		DesktopActivity desktop = login("admin", "123456", false);
		String code = report(desktop, "路边垃圾堆放", "一号路口", true);
		showScreen(desktop, View_Util.MyReportSue);
		ListView list = (ListView) desktop.findViewById(R.id.myreportlist);
		waitFor(() -> codes(list).size() == 1);
		// Position 0 is the pull-to-refresh header, so the first report is at position 1, minus
		// the first visible position to get the child index.
		list.getChildAt(1 - list.getFirstVisiblePosition()).performClick();
		TaskDetailsForFrag_ details = launch(TaskDetailsForFrag_.class, waitForStarted(desktop));

		assertEquals("案件详情", ((TextView) details.findViewById(R.id.DetailsName)).getText().toString());
		// The details fragment starts shown and the progress fragment hidden; the nav tabs swap
		// them.
		assertFalse(details.getFragmentManager().findFragmentByTag(TaskDetailsFragment.TAG).isHidden());
		assertTrue(details.getFragmentManager().findFragmentByTag(ProgressFragment.TAG).isHidden());
		waitFor(() -> text(details, R.id.typeName).equals("市容环境 暴露垃圾"));
		assertEquals("路边垃圾堆放", text(details, R.id.content));
		assertEquals("一号路口", text(details, R.id.position));
		details.findViewById(R.id.takeattachment).performClick();
		// The attachment button passes the first attachment the service stored for this code, with
		// the suffix the test expects.
		assertEquals(service.store.attachments.get(code).get(0).URL + "α",
				waitForStarted(details).getStringExtra("fileUrl"));

		((RadioGroup) details.findViewById(R.id.nav_tabs)).getChildAt(1).performClick();
		// Runs the pending fragment transaction so the hidden states can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(details.getFragmentManager().findFragmentByTag(TaskDetailsFragment.TAG).isHidden());
		assertFalse(details.getFragmentManager().findFragmentByTag(ProgressFragment.TAG).isHidden());
		ListView steps = (ListView) details.findViewById(R.id.listView);
		waitFor(() -> steps.getAdapter().getCount() == 1);
		// Builds the row straight from the adapter; the single step is the report itself, handled
		// by the admin user.
		View step = steps.getAdapter().getView(0, null, steps);
		assertEquals("上报", ((TextView) step.findViewById(R.id.suestepname)).getText().toString());
		assertTrue(((TextView) step.findViewById(R.id.handlePerson)).getText().toString().contains("管理员"));
	}

	@Test
	public void historyNextPageAfterExactlyTenStopsAtEmptyAnswerThenQuery() throws Exception {
		// 上报前取"今天"：跨过午夜时，开始日期仍不晚于、结束日期（昨天）仍早于各案件
		Calendar today = Calendar.getInstance(), yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		DesktopActivity desktop = login("admin", "123456", false);
		List<String> made = new ArrayList<>();
		for (int i = 1; i <= 10; i++) {
			// Report 3 is the only 井盖破损; with the newest first it sits at index 10 - 3 = 7.
			made.add(0, report(desktop, i == 3 ? "井盖破损" : "垃圾" + i, "二号路", false));
		}
		showScreen(desktop, View_Util.HistoryTaskList);
		ListView list = (ListView) desktop.findViewById(R.id.historylistview);
		waitFor(() -> codes(list).size() == 10);
		TextView foot = (TextView) list.findViewById(R.id.listview_foot_more);
		// A full page of ten may have more, so the footer still reads loading until the next page
		// comes back empty.
		assertEquals("加载中...", foot.getText().toString());
		scrollToEnd(list);
		waitFor(() -> foot.getText().toString().equals("已加载全部数据"));
		assertEquals(made, codes(list));

		desktop.findViewById(R.id.historylist_query).performClick();
		query(desktop, "井盖", "", today, null);
		// Content 井盖 from today leaves only report 3; an end date of yesterday alone leaves
		// nothing, as every report was made today.
		waitFor(() -> codes(list).equals(made.subList(7, 8)));
		desktop.findViewById(R.id.historylist_query).performClick();
		query(desktop, "", "", null, yesterday);
		waitFor(() -> desktop.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
	}

	@Test
	public void taskListsOpenCaseAttachmentsPositionAndProcess() throws Exception {
		DesktopActivity desktop = login("admin", "123456", false);
		report(desktop, "井盖破损", "二号路", false);
		String done = report(desktop, "路边垃圾堆放", "一号路口", true);
		// Setting this status on the service moves the case to the finished list: the task list
		// shows both cases, the finished list only this one.
		service.store.report(done).Status = "CRStatus03"; // 后台办结

		showScreen(desktop, View_Util.TaskList);
		ListView list = (ListView) desktop.findViewById(R.id.contact_lv);
		waitFor(() -> list.getAdapter().getCount() == 2);
		showScreen(desktop, View_Util.TaskListEnd);
		ListView ended = (ListView) desktop.findViewById(R.id.contact_lv);
		waitFor(() -> ended.getAdapter().getCount() == 1);
		View row = ended.getAdapter().getView(0, null, ended);
		assertEquals("路边垃圾堆放", ((TextView) row.findViewById(R.id.sue_name)).getText().toString());
		// Clicking the row starts TaskDetialsW with the case code as its code extra.
		ended.performItemClick(row, 0, 0);
		Intent opened = waitForStarted(desktop);
		assertEquals(done, opened.getStringExtra("code"));
		TaskDetialsW w = launch(TaskDetialsW.class, opened);
		waitFor(() -> text(w, R.id.suesmallName).equals("暴露垃圾"));
		assertEquals("市容环境", text(w, R.id.suebigName));
		assertEquals("管理员", text(w, R.id.reportName));
		assertEquals("APP上报", text(w, R.id.sueSource));

		// 附件：等附件列表取到再点
		waitFor(() -> ReflectionHelpers.getField(w, "mediaList") != null);
		w.findViewById(R.id.takeattachment).performClick();
		// The single photo shows as one ImageView, and the back button finishes the attachment
		// screen.
		AttachmentDownActivity down = launch(AttachmentDownActivity.class, shadowOf(w).getNextStartedActivity());
		LinearLayout files = (LinearLayout) down.findViewById(R.id.linearLayout);
		waitFor(() -> files.getChildCount() == 1);
		assertTrue(files.getChildAt(0) instanceof ImageView);
		down.findViewById(R.id.anjianfujian_back).performClick();
		assertTrue(down.isFinishing());

		w.findViewById(R.id.takeposition).performClick();
		Intent map = shadowOf(w).getNextStartedActivity();
		assertEquals(BMapActivity.class.getName(), map.getComponent().getClassName());
		// The map gets the LatY and LonX that report() stored.
		assertEquals(36.65, map.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(117.12, map.getDoubleExtra("lng", 0), 1e-9);

		w.findViewById(R.id.showProgress).performClick();
		ShowProcess process = launch(ShowProcess.class, shadowOf(w).getNextStartedActivity());
		// The step button appears only once the steps have loaded; its text starts with the step
		// name and a newline.
		waitFor(() -> process.findViewById(R.id.button1) != null);
		Button step = (Button) process.findViewById(R.id.button1);
		assertTrue(step.getText().toString().startsWith("上报\n"));
		step.performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("处理人员：管理员"));
	}

	@Test
	public void caseWithoutStepsOrDetails() throws Exception {
		DesktopActivity desktop = login("admin", "123456", false);
		report(desktop, "井盖破损", "二号路", false);
		showScreen(desktop, View_Util.TaskList);
		ListView list = (ListView) desktop.findViewById(R.id.contact_lv);
		waitFor(() -> list.getAdapter().getCount() == 1);

		// 案件没有办理过程：提示后关闭
		list.performItemClick(null, 0, 0);
		TaskDetialsW w = launch(TaskDetialsW.class, waitForStarted(desktop));
		waitFor(() -> text(w, R.id.suebigName).equals("市容环境"));
		// Cleared after the details loaded, so only the process screen finds no steps; its
		// negative button finishes it once the looper runs.
		service.store.steps.clear();
		w.findViewById(R.id.showProgress).performClick();
		ShowProcess process = launch(ShowProcess.class, shadowOf(w).getNextStartedActivity());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "当前案件没有办理过程".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(process.isFinishing());

		// 案件已被删除：详情取不到，各按钮只提示
		service.store.reports.clear();
		// The list is not refreshed, so its row still opens the case that has now been deleted.
		list.performItemClick(null, 0, 0);
		TaskDetialsW gone = launch(TaskDetialsW.class, waitForStarted(desktop));
		gone.findViewById(R.id.showProgress).performClick();
		gone.findViewById(R.id.takeposition).performClick();
		gone.findViewById(R.id.takeattachment).performClick();
		assertTrue(ShadowToast.showedToast("无经办过程"));
		assertTrue(ShadowToast.showedToast("经纬度异常"));
		assertTrue(ShadowToast.showedToast("没有附件"));
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	/** Fills in the query screen the list opened (dates through its date dialog) and searches. */
	private static void query(Activity opener, String content, String position, Calendar start, Calendar end)
			throws Exception {
		// Takes the intent the opener last started, which must be the query screen.
		TaskQuery q = launch(TaskQuery.class, waitForStarted(opener));
		((EditText) q.findViewById(R.id.queryContent)).setText(content);
		((EditText) q.findViewById(R.id.QueryPosition)).setText(position);
		if (start != null) {
			// A null date leaves that field as the query screen set it.
			pickDate(q, R.id.starttime, start);
		}
		if (end != null) {
			pickDate(q, R.id.endtime, end);
		}
		q.findViewById(R.id.btnSearch).performClick();
		// Searching finishes the query screen and hands the values back to the list.
		assertTrue(q.isFinishing());
	}

	/** Taps the date field and picks that day in its date dialog. */
	private static void pickDate(Activity q, int id, Calendar c) {
		// Expects the tap to open a DatePickerDialog as the latest dialog.
		q.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, as are DatePickerDialog's, so the value passes straight
		// through.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dialog's callback so the field holds the date before the search.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The report codes a list shows, in order. */
	private static List<String> codes(ListView list) {
		// The lists have header and footer rows, so the wrapped adapter is counted to get only the
		// reports.
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		List<String> codes = new ArrayList<>();
		for (int i = 0; i < a.getWrappedAdapter().getCount(); i++) {
			codes.add(((SueReportModel) a.getWrappedAdapter().getItem(i)).Code);
		}
		return codes;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A report saved as the report screen saves it: new work id, photo by FTP and listed, then the case; its code. */
	private static String report(Context ctx, String content, String position, boolean photo) throws Exception {
		// Whitespace is stripped from the work id, which then forms the case code after the prefix
		// 24061.
		String workId = StringUtil.replaceBlank(new SueTaskBLL(ctx).getSueWorkId("admin", "001", "101"));
		SueReportModel m = new SueReportModel();
		m.Code = "24061" + workId;
		m.Type = "01";
		m.BigType = "0101";
		m.SmallType = "010101";
		m.Title = "事件->市容环境->暴露垃圾";
		m.Content = content;
		m.Position = position;
		m.LonX = 117.12;
		m.LatY = 36.65;
		SueReportBLL bll = new SueReportBLL(ctx);
		if (photo) {
			File png = File.createTempFile("photo", ".png");
			// An 8x8 PNG is written to a temp file and uploaded; upLoadFiles returns an empty
			// string on success.
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
			String dir = "Attachment/Sue/202406/";
			assertEquals("", new FileUpLoad(Arrays.asList(png.getPath()), Arrays.asList(m.Code + ".png"), dir, ctx).upLoadFiles());
			Attachment a = new Attachment();
			a.Code = m.Code + "1";
			// The attachment name is the uploaded path, /Attachment/Sue/202406/<code>.png, and
			// RefCode links it to the case.
			a.Name = "/" + dir + m.Code + ".png";
			a.OldName = "photo.png";
			a.RefCode = m.Code;
			a.RefTable = "CR_CITIZENREPORT";
			assertEquals("true", bll.addAttachment(Arrays.asList(a)));
		}
		// The attachment row is written before the case row; both calls return the string "true"
		// on success.
		assertEquals("true", bll.addCaseInfo("admin", m, workId));
		return m.Code;
	}
}
