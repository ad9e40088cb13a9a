/*
 * Checks under Robolectric that LoginActivity's launch screen shows its login form: account and
 * password edit boxes, a remember-me check box, the paraconfig text view and a login button
 * labelled 登录.
 */
package com.solnotro.gpssystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solnotro.gpssystem.ui.LoginActivity;
import com.solnotro.qmcg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void launcherShowsLoginFields() {
		// setup() runs the activity through create, start and resume, so the layout is inflated
		// before the views are looked up.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(activity.findViewById(R.id.login_account) instanceof EditText);
		assertTrue(activity.findViewById(R.id.login_password) instanceof EditText);
		assertTrue(activity.findViewById(R.id.login_checkbox_rememberMe) instanceof CheckBox);
		assertTrue(activity.findViewById(R.id.paraconfig) instanceof TextView);
		assertEquals("登录", ((Button) activity.findViewById(R.id.login_btn_login)).getText().toString());
	}
}
