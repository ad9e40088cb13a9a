/*
 * Loads the details for one case code through SueTaskBLL on a worker thread and posts them to the
 * handler under HandlerMessage.GET_TaskDetails.
 */
package com.solnotro.gpssystem.thread;

import android.content.Context;
import android.os.Handler;

import com.solnotro.gpssystem.bll.SueTaskBLL;
import com.solnotro.gpssystem.model.TaskDetailsModel;
import com.solnotro.gpssystem.util.HandlerMessage;

/**
 * 后台取案件详情，取到后以201消息把TaskDetailsModel发给handler
 */
public class TaskDetailsThread implements Runnable {
	private Context context;
	private Handler handler;
	private String code;

	public TaskDetailsThread(Context context, Handler handler, String code) {
		this.context = context;
		this.handler = handler;
		this.code = code;
	}

	@Override
	public void run() {
		// The fetch runs here, away from the handler's thread.
		TaskDetailsModel model = new SueTaskBLL(context).getTaskListDetails(code);
		// 取不到详情时不发消息
		if (model != null) {
			handler.obtainMessage(HandlerMessage.GET_TaskDetails, model).sendToTarget();
		}
	}
}
