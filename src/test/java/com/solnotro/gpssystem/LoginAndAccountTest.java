package com.solnotro.gpssystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solnotro.gpssystem.ui.ChangePassWord;
import com.solnotro.gpssystem.ui.DesktopActivity;
import com.solnotro.gpssystem.ui.LoginActivity;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.View_Util;
import com.solnotro.qmcg.R;
import com.solnotro.qmcg.UserRegist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.service.WebServiceStub;

/** Log in, register, personal info and password change, profile edit. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndAccountTest extends AppTestSupport {

	@Test
	public void loginChecksFieldsSyncsDataAndRemembers() throws Exception {
		LoginActivity login = start();
		// Both fields are still empty, so the expected toast is the missing-input message.
		tapFor(login, R.id.login_btn_login, "用户名或密码未输入.");
		fill(login, R.id.login_account, "admin", R.id.login_password, "654321");
		tapFor(login, R.id.login_btn_login, "登陆失败");
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		fill(login, R.id.login_password, "123456");
		// Ticking remember-me before this successful login is what makes the next LoginActivity
		// below come up prefilled and checked.
		login.findViewById(R.id.login_checkbox_rememberMe).performClick();
		login.findViewById(R.id.login_btn_login).performClick();
		assertStarted(DesktopActivity.class, waitForStarted(login));
		// the first login fills every local table from the service
		WebServiceStub.Store s = service.store;
		DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
		// Only the seeded config entries are compared; the QMCG_Url, Ftp_Server and Map_Url rows
		// that ConfigList adds per request are not in s.config and so are not checked here.
		for (WebServiceStub.Config c : s.config) {
			assertEquals(c.Value, db.getConfingDataValue(c.Name));
		}
		// Each local table must hold as many rows as the matching store list; only counts are
		// compared, not contents.
		assertEquals(s.sueTypes.size(), count("SueType"));
		assertEquals(s.dictionary.size(), count("SysDictionary"));
		assertEquals(s.users.size(), count("ContactsLists"));
		assertEquals(s.orgs.size(), count("OrganTable"));

		LoginActivity next = start();
		assertEquals("admin", text(next, R.id.login_account));
		assertEquals("123456", text(next, R.id.login_password));
		assertTrue(((CheckBox) next.findViewById(R.id.login_checkbox_rememberMe)).isChecked());
	}

	@Test
	public void laterLoginSkipsSyncAndUncheckedRememberClearsTheFields() throws Exception {
		// The baseline count is taken after the first login has filled SueType. Emptying the
		// store's list afterwards means a refetch on the next login would show up as a different
		// count.
		login("admin", "123456", true);
		int types = count("SueType");
		service.store.sueTypes.clear();
		LoginActivity again = start();
		// The box comes up ticked from the remembered login, so this click unticks it. That is why
		// the next screen below shows empty fields.
		again.findViewById(R.id.login_checkbox_rememberMe).performClick();
		again.findViewById(R.id.login_btn_login).performClick();
		assertStarted(DesktopActivity.class, waitForStarted(again));
		// The count is unchanged although the store's SueType list is now empty, so this second
		// login did not refetch the types.
		assertEquals(types, count("SueType"));

		LoginActivity next = start();
		assertEquals("", text(next, R.id.login_account));
		assertEquals("", text(next, R.id.login_password));
	}

	@Test
	public void registerValidatesAddsAndRefusesATakenName() throws Exception {
		LoginActivity login = start();
		login.findViewById(R.id.paraconfig).performClick();
		Intent request = shadowOf(login).getNextStartedActivity();
		assertStarted(UserRegist.class, request);
		UserRegist reg = launch(UserRegist.class, request);
		// The taps walk the form's checks in the order their messages show: empty login name, then
		// unequal passwords, then empty phone.
		tapFor(reg, R.id.savepass_image, "用户名不能为空");
		fill(reg, R.id.loginName, "xiaoming", R.id.name, "小明");
		fill(reg, R.id.password, "abc123", R.id.passwordConfirm, "abc124");
		tapFor(reg, R.id.savepass_image, "两次密码输入不一致");
		fill(reg, R.id.passwordConfirm, "abc123");
		tapFor(reg, R.id.savepass_image, "手机号不能为空");
		fill(reg, R.id.phone, "13900000009", R.id.email, "ww@example.com");
		// With every field valid the form sends UserAdd, which adds the user to the store and
		// answers True because the name is new. The form then finishes.
		reg.findViewById(R.id.savepass_image).performClick();
		waitFor(reg::isFinishing);
		assertEquals("用户注册成功", ShadowToast.getTextOfLatestToast());
		WebServiceStub.UserInfo added = service.store.user("xiaoming");
		assertEquals("abc123", added.Password);
		assertEquals("小明", added.Name);
		assertEquals("13900000009", added.Cellphone);
		assertEquals("ww@example.com", added.Email);

		// back on the login screen with the new account filled in
		shadowOf(login).receiveResult(request, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertEquals("xiaoming", text(login, R.id.login_account));
		assertEquals("abc123", text(login, R.id.login_password));

		UserRegist taken = launch(UserRegist.class, new Intent());
		fill(taken, R.id.loginName, "admin", R.id.name, "别人");
		fill(taken, R.id.password, "x", R.id.passwordConfirm, "x");
		fill(taken, R.id.phone, "1", R.id.email, "");
		taken.findViewById(R.id.savepass_image).performClick();
		waitForToast("操作失败");
		assertFalse(taken.isFinishing());
	}

	@Test
	public void personalInfoShowsTheServiceUserAndPasswordChanges() throws Exception {
		DesktopActivity desktop = login("admin", "123456", true);
		// The store is changed after login. The screen showing 13912345678 therefore proves the
		// details are fetched when the screen opens, not kept from login.
		service.store.user("admin").Cellphone = "13912345678";
		showScreen(desktop, View_Util.Information);
		waitFor(() -> "管理员".equals(text(desktop, R.id.username)));
		assertEquals("市容管理处", text(desktop, R.id.organName));
		assertEquals("0531-8000001", text(desktop, R.id.telPhone));
		assertEquals("13912345678", text(desktop, R.id.phoneNumber));
		assertEquals("admin@example.com", text(desktop, R.id.email));

		desktop.findViewById(R.id.changepass_image).performClick();
		Intent intent = waitForStarted(desktop);
		assertStarted(ChangePassWord.class, intent);
		ChangePassWord cp = launch(ChangePassWord.class, intent);
		tapFor(cp, R.id.savepass_image, "原密码不能为空");
		fill(cp, R.id.oldkey, "111111", R.id.newkey, "654321");
		fill(cp, R.id.renewkey, "654321");
		tapFor(cp, R.id.savepass_image, "原密码不正确");
		fill(cp, R.id.oldkey, "123456", R.id.renewkey, "654320");
		tapFor(cp, R.id.savepass_image, "两次密码输入不一致");
		// None of the refused taps changed the stored password.
		assertEquals("123456", service.store.user("admin").Password);
		// 新密码带路径里的特殊字符
		fill(cp, R.id.newkey, "65/4 3?2#1", R.id.renewkey, "65/4 3?2#1");
		cp.findViewById(R.id.savepass_image).performClick();
		waitForToast("密码修改成功");
		assertTrue(cp.isFinishing());
		assertEquals("65/4 3?2#1", service.store.user("admin").Password);

		// the remembered login now carries the new password, and it logs in
		LoginActivity login = start();
		assertEquals("65/4 3?2#1", text(login, R.id.login_password));
		login.findViewById(R.id.login_btn_login).performClick();
		assertStarted(DesktopActivity.class, waitForStarted(login));
	}

	@Test
	public void profileEditSavesNamePhoneAndEmail() throws Exception {
		DesktopActivity desktop = login("admin", "123456", false);
		showScreen(desktop, View_Util.SystemInstal);
		desktop.findViewById(R.id.changPws).performClick();
		Intent intent = waitForStarted(desktop);
		assertStarted(UserRegist.class, intent);
		UserRegist edit = launch(UserRegist.class, intent);
		assertEquals("个人信息", text(edit, R.id.title));
		// In edit mode the login name and both password boxes are hidden, and the form is
		// prefilled from the current user.
		for (int id : new int[] { R.id.loginName, R.id.password, R.id.passwordConfirm }) {
			assertFalse(edit.findViewById(id).isShown());
		}
		assertTrue(edit.findViewById(R.id.name).isShown());
		assertEquals("管理员", text(edit, R.id.name));
		assertEquals("13800000001", text(edit, R.id.phone));

		fill(edit, R.id.name, "管理员甲", R.id.phone, "13911112222");
		fill(edit, R.id.email, "boss@example.com");
		edit.findViewById(R.id.savepass_image).performClick();
		waitForToast("个人信息修改成功");
		assertTrue(edit.isFinishing());
		WebServiceStub.UserInfo u = service.store.user("admin");
		assertEquals("管理员甲", u.Name);
		assertEquals("13911112222", u.Cellphone);
		assertEquals("boss@example.com", u.Email);
		// UserEdit overwrites only fields that arrive non-empty, so the password the form does not
		// send stays 123456.
		assertEquals("123456", u.Password);
	}

	private static LoginActivity start() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Taps the view and waits until the latest toast has that text. */
	private static void tapFor(Activity a, int id, String toast) throws Exception {
		a.findViewById(id).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Sets EditTexts: id, text, id, text... */
	private static void fill(Activity a, Object... idsAndTexts) {
		// Arguments come in id/text pairs: an odd count fails on idsAndTexts[i + 1], and anything
		// other than an Integer id followed by a String fails the casts.
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertStarted(Class<?> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	private static int count(String table) {
		// The table name is concatenated into the SQL, so only fixed table names are passed.
		// count(*) always yields one row, which moveToFirst selects before getInt(0);
		// try-with-resources closes the cursor.
		try (Cursor c = new DbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select count(*) from " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}
}
