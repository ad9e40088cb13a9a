/*
 * Subclasses TaskDetailsFragAdapter so that creation and rebind store the given context, copy it
 * into the parent's context field when it is an Activity, and then call initAdapter. Construction
 * goes only through getInstance_.
 */
package com.solnotro.gpssystem.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 任务详情界面adapter
 */
public final class TaskDetailsFragAdapter_ extends TaskDetailsFragAdapter {
	private Context context_;

	private TaskDetailsFragAdapter_(Context context) {
		this.context_ = context;
		this.init_();
	}

	public void afterSetContentView_() {
	}

	public View findViewById(int id) {
		return ((Activity) this.context_).findViewById(id);
	}

	private void init_() {
		// A context that is not an Activity leaves the parent's context field unchanged, yet
		// initAdapter still runs.
		if (this.context_ instanceof Activity) {
			context = (Activity) this.context_;
		}
		initAdapter();
	}

	public static TaskDetailsFragAdapter_ getInstance_(Context context) {
		return new TaskDetailsFragAdapter_(context);
	}

	public void rebind(Context context) {
		this.context_ = context;
		this.init_();
	}

}
