/*
 * View holder for the task list pages. The constructor inflates the message layout, shows taskList
 * through ContactFristAdapter, and wires the drawer button and row taps. onRefresh fetches up to
 * 100 tasks for the logged-in user with the stored flag on a new thread. The handler replaces the
 * contents of taskList, so each refresh shows a new list rather than adding to the old one.
 */
package com.solnotro.gpssystem.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnotro.gpssystem.FlipperLayout;
import com.solnotro.gpssystem.adapter.ContactFristAdapter;
import com.solnotro.gpssystem.bll.SueTaskBLL;
import com.solnotro.gpssystem.common.DataForProject;
import com.solnotro.gpssystem.model.QueryModel;
import com.solnotro.gpssystem.model.SueTaskModel;
import com.solnotro.qmcg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务管理（flag为空，用户的全部案件）与已完成任务（flag为CRStatus03）。
 * 由DesktopActivity通过getView()显示，每次显示前调用onRefresh()重新加载；点击一行打开TaskDetialsW。
 */
public class TaskList {

	private DesktopActivity mActivity;
	private View mView;
	private ImageView mFlip;
	private ListView contact_lv;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	/**
	 * Passed unchanged as QueryModel.Flag on every refresh.
	 */
	private String flag;
	/**
	 * Shared with the adapter. Only the handler changes it, and row taps read it by position.
	 */
	private List<SueTaskModel> taskList = new ArrayList<SueTaskModel>();
	private ContactFristAdapter listAdapter;

	/**
	 * Any message replaces the whole list with its obj.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Clearing first means a repeated refresh never duplicates rows.
			taskList.clear();
			taskList.addAll((List<SueTaskModel>) msg.obj);
			listAdapter.notifyDataSetChanged();
		}
	};

	public TaskList(DesktopActivity activity) {
		// An empty flag selects the full case list.
		this(activity, "");
	}

	public TaskList(DesktopActivity activity, String flag) {
		mActivity = activity;
		this.flag = flag;
		mView = LayoutInflater.from(activity).inflate(R.layout.message, null);
		mFlip = (ImageView) mView.findViewById(R.id.message_flip);
		contact_lv = (ListView) mView.findViewById(R.id.contact_lv);
		listAdapter = new ContactFristAdapter(taskList, activity);
		contact_lv.setAdapter(listAdapter);
		mFlip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
		contact_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, TaskDetialsW.class);
				// The tapped row's Code is the only data passed to the details screen.
				intent.putExtra("code", taskList.get(position).Code);
				mActivity.startActivity(intent);
			}
		});
	}

	public View getView() {
		return mView;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	// 在子线程中取案件列表（前100条），结果交给handler显示
	public void onRefresh() {
		new Thread(new Runnable() {
			public void run() {
				// Built inside the thread, so each refresh reads the current login name.
				QueryModel model = new QueryModel();
				model.StartIndex = 1;
				// Inclusive range 1 to 100, so at most 100 tasks are requested per refresh.
				model.EndIndex = 100;
				model.LogName = new DataForProject(mActivity).getUserLoginName();
				model.Flag = flag;
				handler.obtainMessage(0, new SueTaskBLL(mActivity).getTaskList(model)).sendToTarget();
			}
		}).start();
	}
}
