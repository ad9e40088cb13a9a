/*
 * Fetches the attachment list for one case code through SueTaskBLL.getTaskMedia and posts it under
 * HandlerMessage.Get_Media.
 */
package com.solnotro.gpssystem.thread;

import android.content.Context;
import android.os.Handler;

import com.solnotro.gpssystem.bll.SueTaskBLL;
import com.solnotro.gpssystem.util.HandlerMessage;

/**
 * 后台取案件附件列表，以202消息把MediaBean列表发给handler
 */
public class TaskMedaiThread implements Runnable {
	private Context context;
	private Handler handler;
	private String code;

	public TaskMedaiThread(Context context, Handler handler, String code) {
		this.context = context;
		this.handler = handler;
		this.code = code;
	}

	@Override
	public void run() {
		// There is no null check, so whatever getTaskMedia returns, null included, reaches the
		// handler.
		handler.obtainMessage(HandlerMessage.Get_Media, new SueTaskBLL(context).getTaskMedia(code)).sendToTarget();
	}
}
