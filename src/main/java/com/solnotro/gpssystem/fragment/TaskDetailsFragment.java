/*
 * Shows the case type, content and position from a TaskDetailsModel that TaskDetailsThread sends
 * to the handler. loadView reads the attachment addresses and the case code from the host
 * activity's intent, then starts that thread. The attachment button opens AttachmentDownActivity
 * with those addresses, or shows a toast when there are none.
 */
package com.solnotro.gpssystem.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.solnotro.gpssystem.model.TaskDetailsModel;
import com.solnotro.gpssystem.thread.TaskDetailsThread;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.qmcg.R;

/**
 * 案件详细信息页：案件类型、内容、位置和附件。案件按宿主页面的"code"取得，附件地址取自
 * "attachmentUrls"（每个地址后跟"α"）。
 */
@EFragment(R.layout.taskdetailfrag)
public class TaskDetailsFragment extends Fragment {
	public static final String TAG = TaskDetailsFragment.class.getSimpleName();

	@ViewById(R.id.typeName)
	TextView typeName;
	@ViewById(R.id.content)
	TextView content;
	@ViewById(R.id.position)
	TextView position;

	String attachmentUrls;

	/**
	 * 201消息带回TaskDetailsModel
	 */
	private Handler handler = new Handler() {
		// Every message sent here is read as carrying a TaskDetailsModel in obj, whatever its what
		// code, and runs on the thread that created this handler.
		public void handleMessage(Message msg) {
			TaskDetailsModel model = (TaskDetailsModel) msg.obj;
			// Example: big type "A" and small type "B" show as "A B".
			typeName.setText(model.BigTypeName + " " + model.SmallTypeName);
			content.setText(model.Content);
			position.setText(model.Position);
		}
	};

	@AfterViews
	void loadView() {
		// Kept in a field so the click handler can pass the same string on.
		attachmentUrls = getActivity().getIntent().getStringExtra("attachmentUrls");
		new Thread(new TaskDetailsThread(getActivity(), handler, getActivity().getIntent().getStringExtra("code"))).start();
	}

	/**
	 * 查看附件
	 */
	@Click(R.id.takeattachment)
	void showAttachments() {
		if (StringUtil.isEmpty(attachmentUrls)) {
			Toast.makeText(getActivity(), "没有附件", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(getActivity(), AttachmentDownActivity.class);
		intent.putExtra("fileUrl", attachmentUrls);
		startActivity(intent);
	}
}
