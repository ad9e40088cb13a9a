/*
 * Fetches one page of census tasks through CensusTaskBLL on a worker thread and posts the list to
 * the handler. Message what is 0 when the query's StartIndex is 1 and 1 for any later page.
 */
package com.solnotro.gpssystem.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solnotro.gpssystem.bll.CensusTaskBLL;
import com.solnotro.gpssystem.model.CensusTaskModel;
import com.solnotro.gpssystem.model.QueryModel;

import java.util.List;

/**
 * 获取普查任务列表：第一页（StartIndex为1）发送0，后续页发送1，obj为任务集合
 */
public class CensusTaskThread implements Runnable {
	private Context context;
	private Handler handler;
	private QueryModel model;

	public CensusTaskThread(Context context, Handler handler, QueryModel model) {
		this.context = context;
		this.handler = handler;
		this.model = model;
	}

	@Override
	public void run() {
		List<CensusTaskModel> list = new CensusTaskBLL(context).getCensTaskList(model);
		// The handler can use what to tell a fresh first page from a page to append. obtainMessage
		// binds the message to this handler, so it is handled on the handler's thread.
		Message msg = handler.obtainMessage(model.StartIndex == 1 ? 0 : 1, list);
		handler.sendMessage(msg);
	}
}
