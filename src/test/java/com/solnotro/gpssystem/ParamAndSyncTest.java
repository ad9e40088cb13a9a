package com.solnotro.gpssystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnotro.gpssystem.common.DataForProject;
import com.solnotro.gpssystem.ui.DataLoad;
import com.solnotro.gpssystem.ui.DesktopActivity;
import com.solnotro.gpssystem.ui.LoginActivity;
import com.solnotro.gpssystem.ui.SetParam;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.View_Util;
import com.solnotro.qmcg.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.service.WebServiceStub;

/** The parameter screen and data sync, both opened from 系统设置. */
@RunWith(RobolectricTestRunner.class)
public class ParamAndSyncTest extends AppTestSupport {
	/**
	 * A date far in the past; the screens show it in parentheses, the same form day() builds for
	 * today.
	 */
	private static final String OLD = "2000-01-01";

	@Test
	public void editingTheServerAddressStoresAndShowsIt() throws Exception {
		DesktopActivity desktop = login("admin", "123456", false);
		SetParam param = open(desktop, R.id.set, SetParam.class);
		ListView list = (ListView) param.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("服务地址", text(row, R.id.basekey));
		assertEquals(service.getBaseUrl(), text(row, R.id.basevalue));

		// Clicking the row opens an edit dialog prefilled with the current value; the positive
		// button saves it.
		list.performItemClick(row, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText value = (EditText) dialog.findViewById(R.id.editTextvalue);
		assertEquals(service.getBaseUrl(), value.getText().toString());
		String moved = "http://127.0.0.1:1/";
		value.setText(moved);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("参数修改成功.");
		// The row view is rebuilt from the adapter, so the new value proves the list data changed,
		// and it must also be stored under the ServerAddress key.
		row = list.getAdapter().getView(0, null, list);
		assertEquals(moved, text(row, R.id.basevalue));
		assertEquals(moved, new DbHelper(RuntimeEnvironment.getApplication()).getValueConfigure("ServerAddress"));

		// the app now asks the new address, where nothing answers
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account)).setText("admin");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_btn_login).performClick();
		waitForToast("登陆失败");
	}

	@Test
	public void dataSyncFetchesTheCheckedSetsAndDatesThem() throws Exception {
		DesktopActivity desktop = login("admin", "123456", false);
		WebServiceStub.Store s = service.store;
		int dictionary = s.dictionary.size();
		// The store gains a SueType (0199 under 01) and an empty Dic, and loses its last org. Only
		// SueType and OrganTable are synced below, so their counts follow the store while
		// SysDictionary keeps the old count.
		WebServiceStub.SueType type = new WebServiceStub.SueType();
		type.Code = "0199";
		type.Name = "新增小类";
		type.ParentCode = "01";
		s.sueTypes.add(type);
		s.orgs.remove(s.orgs.size() - 1);
		s.dictionary.add(new WebServiceStub.Dic());
		DataLoad load = open(desktop, R.id.datadown, DataLoad.class);
		assertEquals("(" + OLD + ")", text(load.getWindow().getDecorView(), R.id.suetypeload_time));
		// With no box ticked the sync button refuses with a toast.
		load.findViewById(R.id.dataload_image).performClick();
		waitForToast("请选择至少一项要同步的数据");

		String before = day();
		// checkbox2 and checkbox4 are the SueType and organisation sets, as the counts and dates
		// below show.
		assertEquals("数据同步成功！", sync(load, R.id.checkbox2, R.id.checkbox4));
		String after = day();
		assertEquals(s.sueTypes.size(), count("SueType"));
		assertEquals(s.orgs.size(), count("OrganTable"));
		assertEquals(dictionary, count("SysDictionary"));
		View again = reopen(load).getWindow().getDecorView();
		// 同步时可能刚过午夜
		for (int id : new int[] { R.id.suetypeload_time, R.id.organLoad_time }) {
			assertTrue(text(again, id), text(again, id).equals(before) || text(again, id).equals(after));
		}
		// Config and dictionary were not ticked, so their dates stay at OLD.
		assertEquals("(" + OLD + ")", text(again, R.id.configload_time));
		assertEquals("(" + OLD + ")", text(again, R.id.datadicload_time));
	}

	@Test
	public void failedSyncLeavesTheDatesAndTheData() throws Exception {
		DesktopActivity desktop = login("admin", "123456", false);
		int types = count("SueType");
		// An empty SueType list on the service makes the whole sync fail. The local rows stay, and
		// even the config date (checkbox1, whose data was still served) is not advanced.
		service.store.sueTypes.clear();
		DataLoad load = open(desktop, R.id.datadown, DataLoad.class);
		assertTrue(sync(load, R.id.checkbox1, R.id.checkbox2).startsWith("数据同步失败"));
		assertEquals(types, count("SueType"));
		View again = reopen(load).getWindow().getDecorView();
		assertEquals("(" + OLD + ")", text(again, R.id.configload_time));
		assertEquals("(" + OLD + ")", text(again, R.id.suetypeload_time));
	}

	/** Opens 系统设置 and taps its entry; the sync dates start out old. */
	private <T extends Activity> T open(DesktopActivity desktop, int entry, Class<T> type) throws Exception {
		DataForProject data = new DataForProject(RuntimeEnvironment.getApplication());
		data.setConfigload_time(OLD);
		data.setSuetypeload_time(OLD);
		data.setDatadicload_time(OLD);
		data.setOrganLoad_time(OLD);
		showScreen(desktop, View_Util.SystemInstal);
		desktop.findViewById(entry).performClick();
		Intent intent = waitForStarted(desktop);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return launch(type, intent);
	}

	/** Checks the boxes, confirms the sync, returns the result message and closes it. */
	private static String sync(DataLoad load, int... boxes) throws Exception {
		// setChecked sets the state outright instead of toggling it, so a box that is already
		// ticked stays ticked.
		for (int box : boxes) {
			((CheckBox) load.findViewById(box)).setChecked(true);
		}
		load.findViewById(R.id.dataload_image).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// a progress dialog, then the result
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		String msg = shadowOf(result).getMessage().toString();
		// The negative button closes the result and finishes DataLoad. Waiting for isFinishing
		// keeps the caller from reopening the screen too early.
		result.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(load::isFinishing);
		return msg;
	}

	private static String day() {
		// Today in the default time zone, parenthesised like the date labels.
		return "(" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ")";
	}

	private static DataLoad reopen(DataLoad load) {
		// A fresh DataLoad reads the stored dates again, because the passed one is already
		// finishing.
		return launch(DataLoad.class, new Intent(load, DataLoad.class));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int count(String table) {
		try (Cursor c = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select count(*) from " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}
}
