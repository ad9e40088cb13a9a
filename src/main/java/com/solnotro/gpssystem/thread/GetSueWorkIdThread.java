/*
 * Asks SueTaskBLL for a new workflow id built from the login name and the two codes. The id is
 * passed through StringUtil.replaceBlank and posted as message 1001. A null result posts nothing,
 * so the caller gets no callback in that case.
 */
package com.solnotro.gpssystem.thread;

import android.content.Context;
import android.os.Handler;

import com.solnotro.gpssystem.bll.SueTaskBLL;
import com.solnotro.gpssystem.util.StringUtil;

/**
 * 向服务取新的流程编号，以消息1001（obj为编号）发回；取不到时不发消息
 */
public class GetSueWorkIdThread implements Runnable {
	/**
	 * Set once by the constructor and read only by run().
	 */
	Context context;
	Handler handler;
	String logName, fCode, nCode;

	public GetSueWorkIdThread(Context context, Handler handler, String logName,
			String fCode, String nCode) {
		this.context = context;
		this.handler = handler;
		this.logName = logName;
		this.fCode = fCode;
		this.nCode = nCode;
	}

	@Override
	public void run() {
		String workId = new SueTaskBLL(context).getSueWorkId(logName, fCode, nCode);
		if (workId != null) {
			// 去掉返回值中的引号和空白
			handler.sendMessage(handler.obtainMessage(1001, StringUtil.replaceBlank(workId)));
		}
	}
}
