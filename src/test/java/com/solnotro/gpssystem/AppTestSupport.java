package com.solnotro.gpssystem;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.solnotro.gpssystem.ui.DesktopActivity;
import com.solnotro.gpssystem.ui.LoginActivity;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.qmcg.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import stubs.service.WebServiceStub;

/** Base of the app's tests: starts the web-service stand-in and points the app's ServerAddress setting at it. */
public abstract class AppTestSupport {
	protected WebServiceStub service;

	@Before
	public void startService() throws Exception {
		service = WebServiceStub.start(0);
		new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
				"update SysParam set ParamValue=? where ParamKey=?",
				new Object[] { service.getBaseUrl(), "ServerAddress" });
	}

	@After
	public void stopService() {
		service.stop();
		// Screens of this test stay registered on the static EventBus; the next test starts with a new one.
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
	}

	/** Runs the main looper until the condition holds, letting background threads and AsyncTasks finish. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** Waits for a toast with that text. */
	public static void waitForToast(String text) throws Exception {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	/** Waits until the activity starts another one and returns that intent. */
	public static Intent waitForStarted(Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** Logs in from the launcher screen as the given user and returns the desktop that opens. */
	public static DesktopActivity login(String user, String password, boolean remember) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		((CheckBox) login.findViewById(R.id.login_checkbox_rememberMe)).setChecked(remember);
		login.findViewById(R.id.login_btn_login).performClick();
		Intent desktop = waitForStarted(login);
		assertNotNull(desktop);
		return launch(DesktopActivity.class, desktop);
	}

	/** Opens the desktop's menu as its flip button does and taps the entry for that View_Util screen index. */
	public static void showScreen(DesktopActivity desktop, int viewIndex) {
		desktop.open();
		ExpandableListView list = (ExpandableListView) desktop.findViewById(R.id.desktop_list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (adapter.getChildId(g, c) == viewIndex) {
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					list.performItemClick(null, flat, viewIndex);
					shadowOf(Looper.getMainLooper()).idle();
					return;
				}
			}
		}
		fail("no menu entry " + viewIndex);
	}

	/** Drags the list up until its last row shows. */
	public static void scrollToEnd(ListView list) {
		for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			drag(list, list.getHeight() - 10, 10);
		}
	}

	/** A slow finger drag (no fling) from fromY to toY, then lets the list settle. */
	public static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_MOVE, x, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
