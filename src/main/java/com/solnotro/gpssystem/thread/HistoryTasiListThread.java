/*
 * Loads one page of history tasks through QueryBLL.getHistoryTaskList on a worker thread and posts
 * it to the handler. The what code separates the first page from later pages.
 */
package com.solnotro.gpssystem.thread;

import android.content.Context;
import android.os.Handler;

import com.solnotro.gpssystem.bll.QueryBLL;
import com.solnotro.gpssystem.model.QueryModel;
import com.solnotro.gpssystem.model.SueReportModel;
import com.solnotro.gpssystem.util.HandlerMessage;

import java.util.List;

//取历史任务列表：第一页发205，后续页发206，obj为列表（出错为null）
public class HistoryTasiListThread implements Runnable {

	private Context context;
	private Handler handler;
	private QueryModel model;

	public HistoryTasiListThread(Context context, Handler handler, QueryModel model) {
		this.context = context;
		this.handler = handler;
		this.model = model;
	}

	@Override
	public void run() {
		// StartIndex 1 maps to Get_History_TaskListOne and every other start maps to
		// Get_History_TaskListTwo.
		int what = model.StartIndex == 1 ? HandlerMessage.Get_History_TaskListOne : HandlerMessage.Get_History_TaskListTwo;
		List<SueReportModel> list = new QueryBLL(context).getHistoryTaskList(model);
		// sendToTarget delivers the message on the thread that owns the handler, not on this
		// worker thread.
		handler.obtainMessage(what, list).sendToTarget();
	}
}
