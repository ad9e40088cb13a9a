/*
 * Logs in, opens a desktop screen from the menu and checks it through the view of the screen
 * object that the desktop keeps in a field. Lists are checked page by page: the first load shows
 * ten rows, and dragging to the end loads the rest until the footer says all data is loaded. The
 * census report form is filled through two chained pickers for the unit and two for the component
 * type. Its attachment grid is checked by adding photos straight to AttachmentData.select. Screens
 * with nothing to show must end with the no-data view up and the loading view gone.
 */
package com.solnotro.gpssystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnotro.gpssystem.fragment.FolderListActivity;
import com.solnotro.gpssystem.model.CensusTaskModel;
import com.solnotro.gpssystem.model.FileInfo;
import com.solnotro.gpssystem.ui.BigOrganChoose;
import com.solnotro.gpssystem.ui.CompontForCensus;
import com.solnotro.gpssystem.ui.DesktopActivity;
import com.solnotro.gpssystem.ui.SmallComForCensus;
import com.solnotro.gpssystem.ui.SmallOrganChoose;
import com.solnotro.gpssystem.util.AttachmentData;
import com.solnotro.gpssystem.util.View_Util;
import com.solnotro.qmcg.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** 普查任务, 普查上报, 通讯录 and 通知消息 from the desktop against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CensusContactsNoticesTest extends AppTestSupport {

	/** The screen object the desktop keeps in that field. */
	private static View screen(DesktopActivity desktop, String field) {
		// Calls getView on the field's object, so the tests see the same views the desktop shows.
		return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(desktop, field), "getView");
	}

	/** Rows in the list, its footer left out. */
	private static int rows(ListView list) {
		// The list has a load-more footer whose text reports the paging state; leaving it out
		// counts only data rows.
		return list.getCount() - list.getFooterViewsCount();
	}

	private static TextView text(View root, int id) {
		return (TextView) root.findViewById(id);
	}

	@Test
	public void censusTasksLoadTheNextPageOnScrolling() throws Exception {
		DesktopActivity desktop = login("admin", "123456", false);
		showScreen(desktop, View_Util.CensusTaskList);
		View view = screen(desktop, "mCensusTaskList");
		ListView list = (ListView) view.findViewById(R.id.census_lv);
		// Ten rows is one full page; the rest arrive only after scrolling to the end.
		waitFor(() -> rows(list) == 10);
		assertEquals("一号路井盖普查", ((CensusTaskModel) list.getItemAtPosition(0)).TaskName);
		scrollToEnd(list);
		// The footer text changes to 已加载全部数据 once the last page has come in.
		waitFor(() -> text(view, R.id.listview_foot_more).getText().toString().equals("已加载全部数据"));
		// the other five of admin's fifteen, none twice, zhangsan's not among them
		assertEquals(15, rows(list));
		Set<String> codes = new HashSet<String>();
		for (int i = 0; i < rows(list); i++) {
			codes.add(((CensusTaskModel) list.getItemAtPosition(i)).TaskCode);
		}
		// A set of codes catches a row loaded twice, which the row count alone would not.
		assertEquals(15, codes.size());
		assertTrue(codes.contains("C15"));
	}

	@Test
	public void censusTasksShowNoDataForAUserWithoutTasks() throws Exception {
		// lisi has no tasks, so loading ends with the no-data view shown and no rows.
		DesktopActivity desktop = login("lisi", "123456", false);
		showScreen(desktop, View_Util.CensusTaskList);
		View view = screen(desktop, "mCensusTaskList");
		waitFor(() -> view.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view.findViewById(R.id.loading_middle).getVisibility());
		assertEquals(0, rows((ListView) view.findViewById(R.id.census_lv)));
	}

	@Test
	public void censusReportChoosesUnitAndComponentTypeAndAttachesPhotos() throws Exception {
		DesktopActivity desktop = login("admin", "123456", false);
		showScreen(desktop, View_Util.CensusReport);
		View view = screen(desktop, "mCensusReport");

		// The first of three units leads to two sub-units. The second sub-unit is picked, and the
		// form joins both names with ->, closing both pickers.
		view.findViewById(R.id.chartdepartChoose).performClick();
		BigOrganChoose big = launch(BigOrganChoose.class, waitForStarted(desktop));
		ListView bigList = (ListView) big.findViewById(R.id.bigorganlistview);
		assertEquals(3, bigList.getCount());
		bigList.performItemClick(null, 0, 0);
		SmallOrganChoose small = launch(SmallOrganChoose.class, waitForStarted(big));
		ListView smallList = (ListView) small.findViewById(R.id.bigorganlistview);
		assertEquals(2, smallList.getCount());
		smallList.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("市容管理处->市容二科", ((EditText) view.findViewById(R.id.ChargeDepartment)).getText().toString());
		assertTrue(small.isFinishing());
		assertTrue(big.isFinishing());

		// The same chain for component types, but here the text holds only big and small type,
		// without a category in front.
		view.findViewById(R.id.bujianchoosebtn).performClick();
		CompontForCensus compont = launch(CompontForCensus.class, waitForStarted(desktop));
		ListView bigTypes = (ListView) compont.findViewById(R.id.suebignamelist);
		assertEquals(3, bigTypes.getCount());
		bigTypes.performItemClick(null, 1, 1);
		SmallComForCensus smallType = launch(SmallComForCensus.class, waitForStarted(compont));
		((ListView) smallType.findViewById(R.id.suesmallname)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("道路交通->路灯不亮", ((EditText) view.findViewById(R.id.bujianType)).getText().toString());
		assertTrue(compont.isFinishing());

		// 选图界面把选中的图插在末尾空项前，确定后逐级返回；附件格子按张数排开
		View att = view.findViewById(R.id.censatt_fragment);
		att.findViewById(R.id.picBtn).performClick();
		Intent picker = waitForStarted(desktop);
		assertEquals(FolderListActivity.class.getName(), picker.getComponent().getClassName());
		assertTrue(picker.getBooleanExtra("ISIMAGE", false));
		View grid = att.findViewById(R.id.selectGrid);
		// With no photos, the attachment grid has width 0.
		assertEquals(0, grid.getLayoutParams().width);
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			FileInfo photo = new FileInfo();
			photo.filePath = "/sdcard/DCIM/" + name;
			photo.isImage = photo.isSelect = true;
			AttachmentData.select.add(AttachmentData.select.size() - 1, photo);
		}
		// Result code 1 is delivered without running the picker. The grid widens to one 70dp cell
		// per photo, each cell rounded down to whole pixels, so density 1.5 gives 2 × 105 = 210.
		shadowOf(desktop).receiveResult(picker, 1, null);
		assertEquals(2 * (int) (70 * desktop.getResources().getDisplayMetrics().density), grid.getLayoutParams().width);
	}

	@Test
	public void contactsListUsersShowDetailsAndHandOnTheNumber() throws Exception {
		DesktopActivity desktop = login("admin", "123456", false);
		showScreen(desktop, View_Util.Contacts);
		View view = screen(desktop, "mSystemUserList");
		ListView list = (ListView) view.findViewById(R.id.listView);
		waitFor(() -> rows(list) == 10);
		assertEquals("张三", text(list.getAdapter().getView(1, null, list), R.id.name).getText().toString());
		// Tapping a row opens a detail dialog for that user. Its call and message buttons start
		// dialer and SMS intents with the user's number, and its back button closes it.
		list.performItemClick(null, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("张三", text(dialog.getWindow().getDecorView(), R.id.contactusername).getText().toString());
		assertEquals("市容一科", text(dialog.getWindow().getDecorView(), R.id.contactorganName).getText().toString());
		assertEquals("13800000002", text(dialog.getWindow().getDecorView(), R.id.contactphoneNumber).getText().toString());
		dialog.findViewById(R.id.phonecallbtn).performClick();
		Intent call = shadowOf(desktop).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
		dialog.findViewById(R.id.sendmessagebtn).performClick();
		Intent sms = shadowOf(desktop).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000002", sms.getDataString());
		dialog.findViewById(R.id.userdetailscon_back).performClick();
		assertFalse(dialog.isShowing());

		// Scrolling loads the last three users, after which the footer reports all data loaded.
		scrollToEnd(list);
		waitFor(() -> rows(list) == 13);
		assertEquals("黄四", text(list.getAdapter().getView(12, null, list), R.id.name).getText().toString());
		assertEquals("已加载全部数据", text(view, R.id.listview_foot_more).getText().toString());
	}

	@Test
	public void noticesListNewestFirstAndShowOne() throws Exception {
		// N12 loses its TimeLimit before login, so it is listed without a date.
		service.store.notices.stream().filter(n -> n.Code.equals("N12")).findFirst().get().TimeLimit = null;
		DesktopActivity desktop = login("admin", "123456", false);
		showScreen(desktop, View_Util.SysNotice);
		View view = screen(desktop, "mAnnouncementList");
		ListView list = (ListView) view.findViewById(R.id.announcelistview);
		waitFor(() -> rows(list) == 10);
		View row = list.getAdapter().getView(0, null, list);
		// The newest notice, 高温作业提示, must be on top and show a date.
		assertEquals("高温作业提示", text(row, R.id.annoucename).getText().toString());
		assertFalse(text(row, R.id.announcetime).getText().toString().isEmpty());
		// 没有期限的通知用到回收的行时，不带上一条的日期
		list.getAdapter().getView(1, row, list);
		assertEquals("", text(row, R.id.announcetime).getText().toString());
		// Row 1 is N12; the detail dialog shows its title, creator and full content from the
		// store.
		list.performItemClick(null, 1, 1);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("井盖普查", text(details, R.id.announceTitle).getText().toString());
		assertEquals("admin", text(details, R.id.announceCreator).getText().toString());
		assertEquals(service.store.notices.stream().filter(n -> n.Code.equals("N12")).findFirst().get().Content,
				text(details, R.id.announceContent).getText().toString());

		scrollToEnd(list);
		// Thirteen notices in all: ten on the first page and three after scrolling.
		waitFor(() -> rows(list) == 13);
		assertEquals("五月份工作安排", text(list.getAdapter().getView(12, null, list), R.id.annoucename).getText().toString());
		assertEquals("已加载全部数据", text(view, R.id.listview_foot_more).getText().toString());
	}

	@Test
	public void noticesShowNoDataWhenThereAreNone() throws Exception {
		// An empty store must end with the no-data view shown and the loading view gone.
		service.store.notices.clear();
		DesktopActivity desktop = login("admin", "123456", false);
		showScreen(desktop, View_Util.SysNotice);
		View view = screen(desktop, "mAnnouncementList");
		waitFor(() -> view.findViewById(R.id.announce_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view.findViewById(R.id.announce_loading_middle).getVisibility());
	}
}
