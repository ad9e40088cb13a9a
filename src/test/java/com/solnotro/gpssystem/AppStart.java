package com.solnotro.gpssystem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnotro.gpssystem.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.service.WebServiceStub;

/**
 * The app's start as a user would see it (README: "Start the app"): the web-service stand-in on
 * 127.0.0.1:8081, where the app's default ServerAddress setting points, and the launcher activity in
 * Robolectric; prints what the first screen shows. Not one of the CI tests (its name is not *Test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		WebServiceStub service = WebServiceStub.start(8081);
		try {
			LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
			System.out.println("web service stand-in at " + service.getBaseUrl());
			System.out.println("first screen: " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView());
		} finally {
			service.stop();
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + text.getText()
					+ (text.getHint() != null ? " (" + text.getHint() + ")" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
