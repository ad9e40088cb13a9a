/*
 * Loads one page of the user's own reports through QueryBLL on a worker thread and posts it to the
 * handler. The message code depends only on whether the page starts at index 1.
 */
package com.solnotro.gpssystem.thread;

import android.content.Context;
import android.os.Handler;

import com.solnotro.gpssystem.bll.QueryBLL;
import com.solnotro.gpssystem.model.QueryModel;
import com.solnotro.gpssystem.model.SueReportModel;
import com.solnotro.gpssystem.util.HandlerMessage;

import java.util.List;

//取自报情况列表：第一页发203，后续页发204，obj为列表（出错为null）
public class GetMyReportThread implements Runnable {

	private Context context;
	private Handler handler;
	private QueryModel model;

	public GetMyReportThread(Context context, Handler handler, QueryModel model) {
		this.context = context;
		this.handler = handler;
		this.model = model;
	}

	@Override
	public void run() {
		// StartIndex 1 maps to Get_MyReport_SueOne and any other start maps to
		// Get_MyReport_SueTwo, so the receiver can replace or append.
		int what = model.StartIndex == 1 ? HandlerMessage.Get_MyReport_SueOne : HandlerMessage.Get_MyReport_SueTwo;
		List<SueReportModel> list = new QueryBLL(context).getMyReportSueList(model);
		handler.obtainMessage(what, list).sendToTarget();
	}
}
