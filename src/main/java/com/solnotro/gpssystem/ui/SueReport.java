/*
 * Builds the case-report form as a view inside a host DesktopActivity, which it uses for
 * inflating, fragments, dialogs and starting the chooser and map screens. The case type arrives as
 * a SueTypeCheckResultEvent and the location as a BMapEvent, both through EventBus; each fills a
 * field and the shared SueReportModel. Saving runs check() and then AddEventInfoTask. The task
 * renames and uploads the selected attachments, saves their records and then saves the case
 * through SueReportBLL. Its handler shows each stage in one progress dialog. A work id fetched by
 * onRefresh reaches suereportcode through the same handler.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.solnotro.gpssystem.FlipperLayout;
import com.solnotro.gpssystem.arcGismap.BMapActivity;
import com.solnotro.gpssystem.bll.SueReportBLL;
import com.solnotro.gpssystem.common.DataForProject;
import com.solnotro.gpssystem.event.BMapEvent;
import com.solnotro.gpssystem.event.SueTypeCheckResultEvent;
import com.solnotro.gpssystem.fragment.AttachmentFragement;
import com.solnotro.gpssystem.model.Attachment;
import com.solnotro.gpssystem.model.BMapData;
import com.solnotro.gpssystem.model.FileInfo;
import com.solnotro.gpssystem.model.SueReportModel;
import com.solnotro.gpssystem.thread.GetSueWorkIdThread;
import com.solnotro.gpssystem.util.AttachmentData;
import com.solnotro.gpssystem.util.FileUpLoad;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.qmcg.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SueReport extends Activity implements View.OnClickListener {
	/** 搜索界面 */
	private View mSearch;
	/**
	 * Set through setOnOpenListener and invoked by the flip button.
	 */
	private FlipperLayout.OnOpenListener mOnOpenListener;
	private ImageView mFlip;
	private ImageView giscontent;
	private ImageView btnsuetype;
	private ImageView suesave_image;
	private EditText ajlxValue;
	private EditText suereporter;
	private EditText suecontent;
	private EditText positiononmap;
	private RadioGroup jyaj;
	private RadioGroup jjaj;
	private BMapData mapData;
	private static final String TAG = "SueReport";
	private DesktopActivity mActivity;
	private DataForProject data;
	/**
	 * Empty until the thread started by onRefresh replies with message 1001; it is passed as it
	 * stands to addCaseInfo.
	 */
	private String suereportcode = "";
	SueReportBLL bll;
	/**
	 * Receives the type fields from the chooser event, the coordinates from the map event and the
	 * code at construction. The text fields are copied in at save time, and clearInfo replaces it.
	 */
	SueReportModel model = null;
	// 用来存储选中的图片的路径
	List<String> ImagePathList = new ArrayList<>();
	// 存储自动重命名的新文件名
	List<String> newImageNameList = new ArrayList<>();
	// 存储附件信息
	List<Attachment> attachmentList;
	// 要上报的案卷编号
	String bianhao;
	LinearLayout bianhaoLayout;
	TelProgressBarDialog processDia;
	// 获取选中的部件类型
	String bujianCode = null;
	// 上传附件存储服务器的的地址
	String fileAddress;

	/**
	 * The order is required: model must exist before findViewById writes into it, and findViewById
	 * assigns mFlip before setListener uses it.
	 */
	public SueReport(DesktopActivity activity) {
		mActivity = activity;
		mSearch = LayoutInflater.from(activity).inflate(R.layout.search, null);

		model = new SueReportModel();
		findViewById();
		// 初始化附件
		FragmentManager manager = mActivity.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		att = new AttachmentFragement();
		transaction.replace(R.id.att_fragment, att);
		transaction.commit();

		setListener();
		// Paired with unregister in onDestroy; the two onEventMainThread methods only receive
		// events while registered.
		EventBus.getDefault().register(this);
		// 上传附件存储服务器的地址
		fileAddress = "Attachment/Sue/" + StringUtil.getCurrentMonth().replace("-", "")
				+ "/";

	}

	AttachmentFragement att;

	// 获取事件编号
	public void onRefresh() {
		// The thread answers through handler, where message 1001 stores the id in suereportcode.
		// data must already be set, which the constructor does through findViewById.
		Thread thread = new Thread(new GetSueWorkIdThread(mActivity, handler,
				data.getUserLoginName(), "001", "101"));
		thread.start();
	}

	public void initAttachment() {
		// 初始化附件
		FragmentManager manager = mActivity.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// The new fragment is held only in this local; the att field still refers to the fragment
		// made in the constructor.
		AttachmentFragement att = new AttachmentFragement();
		transaction.replace(R.id.att_fragment, att);
		transaction.commit();
	}

	/**
	 * 初始化视图
	 */
	private void findViewById() {
		// Two separate DataForProject instances are used: dataForProject supplies the user name,
		// and data supplies the login name.
		dataForProject = new DataForProject(mActivity);
		suesave_image = (ImageView) mSearch.findViewById(R.id.suesave_image);
		mFlip = (ImageView) mSearch.findViewById(R.id.search_flip);
		giscontent = (ImageView) mSearch.findViewById(R.id.giscontent);
		btnsuetype = (ImageView) mSearch.findViewById(R.id.btnsuetype);
		ajlxValue = (EditText) mSearch.findViewById(R.id.ajlxValue);
		suecontent = (EditText) mSearch.findViewById(R.id.suecontent);
		positiononmap = (EditText) mSearch.findViewById(R.id.positiononmap);
		suereporter = (EditText) mSearch.findViewById(R.id.suereporter);
		// The reporter defaults to the user name; check() requires this field to be non-empty.
		suereporter.setText(dataForProject.getUserName());
		bll = new SueReportBLL(mActivity);

		data = new DataForProject(mActivity);

		giscontent.setOnClickListener(this);
		btnsuetype.setOnClickListener(this);
		suesave_image.setOnClickListener(this);
		model.IsEmergency = false;
		model.IsSimple = false;
		// The 15-character timestamp becomes the case code and is also each attachment's RefCode,
		// which links the records to the case.
		bianhao = getDateString();
		model.Code = bianhao;

	}

	
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs SueReport. The
	 * background task posts stage codes here, so the dialog is touched on that thread and not on
	 * the worker.
	 */
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			super.dispatchMessage(msg);
			switch (msg.what) {

			// 上传附件
			case 0:
				// All three stages reuse the one progress dialog and change only its message;
				// onPostExecute dismisses it.
				showProgressDialog("正在上传附件,请稍候");
				break;
			case 1:
				showProgressDialog("正在保存附件信息,请稍候");
				break;
			case 2:
				showProgressDialog("正在保存案件信息,请稍候");
				break;
			case 1001:
				// Sent by GetSueWorkIdThread with the work id as the message object.
				suereportcode = msg.obj.toString();
				break;
			default:
				break;
			}
		}
	};

	private void setListener() {
		mFlip.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Before setOnOpenListener has been called, tapping the flip button does nothing.
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
	}

	public View getView() {
		return mSearch;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.suesave_image:
				// Each tap that passes validation starts a new task.
				if (check()) {
					AddEventInfoTask task = new AddEventInfoTask();
					task.execute();
				}

				break;

			// 点击案件类型
			case R.id.btnsuetype:
				intent = new Intent();
				// The chosen type does not come back as an activity result; SmallTypeChoose posts
				// a SueTypeCheckResultEvent, which onEventMainThread handles.
				intent.setClass(mActivity, SueTypechoose.class);
				mActivity.startActivity(intent);
				break;
			case R.id.giscontent:
				intent = new Intent();
				intent.setClass(mActivity, BMapActivity.class);
				// A previously picked location is passed so the map opens there; on the first pick
				// no extras are sent.
				if (mapData != null && mapData.getLatLng() != null) {
					intent.putExtra("lat", mapData.getLatLng().latitude);
					intent.putExtra("lng", mapData.getLatLng().longitude);
				}
				// 采用startActivityForResult方式跳转。
				mActivity.startActivityForResult(intent, 101);
				break;
			default:
				break;
		}
	}


	/**
	 * 验证数据有效性
	 */
	public boolean check() {
		// All problems are collected so the user sees every missing field at once; for example, an
		// empty type and location give two lines. The content field is not required.
		String msg = "";
		if (StringUtil.IsNullOrEmpty(ajlxValue.getText().toString())) {
			msg += "请选择案件类型！\n";
		}
		if (StringUtil.IsNullOrEmpty(positiononmap.getText().toString())) {
			msg += "请选择地理位置！\n";
		}
		if (StringUtil.IsNullOrEmpty(suereporter.getText().toString())) {
			msg += "请填写案件负责人！\n";
		}
		if (msg.trim().equals("")) {
			return true;
		} else {
			// The dialog's button also calls onRefresh, so a failed validation refetches the work
			// id as well.
			showDialog("数据验证未通过：\n" + msg);
			return false;
		}
	}

	/**
	 * 保存
	 * 
	 */
	class AddEventInfoTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs the whole save on a worker thread and returns the message to show; any exception
		 * becomes the failure message.
		 */
		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			try {

				model.Content = suecontent.getText().toString().trim();
				model.Position = positiononmap.getText().toString().trim();
				model.Title = ajlxValue.getText().toString().trim();
				// The lists are rebuilt on each run, so a retry does not carry paths over from an
				// earlier attempt. The path and new-name lists are filled in step, so index i of
				// each refers to the same file.
				newImageNameList.clear();
				ImagePathList = new ArrayList<>();
				attachmentList = new ArrayList<>();

				// Entries with an empty path are skipped and get no attachment record.
				for (FileInfo file : AttachmentData.select) {
					String filePath = file.filePath;
					if (!StringUtil.IsNullOrEmpty(filePath)) {
						ImagePathList.add(filePath);
						// The name is the text after the last '/'; a path with no slash gives
						// lastIndexOf -1, so the whole path is used.
						String fileOldCurrentName = filePath.substring(filePath
								.lastIndexOf('/') + 1);
						String[] strHouZhui = fileOldCurrentName.split("\\.");
						String filesNewName = getDateString() + ImagePathList.size();
						// The extension is the text after the last dot. For example, "a.b.jpg"
						// becomes a 15-digit timestamp, the file's number plus ".jpg" (files of
						// one report share the millisecond, so the number keeps the names apart).
						// A name without a dot gets no extension.
						if (strHouZhui.length > 1) {
							filesNewName = filesNewName
									+ "."
									+ strHouZhui[strHouZhui.length - 1].trim();
						}
						newImageNameList.add(filesNewName);
						Attachment attModel = new Attachment();
						attModel.OldName = fileOldCurrentName;
						// The stored name is the server path: a slash, the upload folder, then the
						// new file name.
						attModel.Name = "/" + fileAddress + filesNewName;
						// Ties the attachment to the case, because model.Code holds the same
						// bianhao.
						attModel.RefCode = bianhao;
						attModel.TypeCode = "AttachmentType02";
						attModel.RefTable = "CR_CITIZENREPORT";
						attModel.ReportName = dataForProject.getUserName();
						// Follows the same timestamp-plus-count pattern as the file name, but from
						// a separate getDateString call, so its time part can differ.
						attModel.Code = getDateString() + ImagePathList.size();
						attachmentList.add(attModel);
					}
				}
				// 如果有图片
				if (ImagePathList.size() > 0) {
					// 0 表示上传附件
					handler.sendEmptyMessage(0);
					FileUpLoad fileUpLoad = new FileUpLoad(ImagePathList,
							newImageNameList, fileAddress,mActivity);
					// An empty result from the upload means success; any text counts as failure.
					String fileUploadRes = fileUpLoad.upLoadFiles();
					if (StringUtil.isEmpty(fileUploadRes)) {
						// 1 表示正在保存附件信息
						handler.sendEmptyMessage(1);
						// The steps are chained: upload, then attachment records, then case info,
						// each one only if the previous succeeded. The attachment save must return
						// exactly "true", while the case save is compared ignoring case.
						if (bll.addAttachment(attachmentList).equals("true")) {
							// 2 表示正在保存案件信息
							handler.sendEmptyMessage(2);
							if (bll.addCaseInfo(data.getUserLoginName(), model,
									suereportcode).equalsIgnoreCase("true")) {
								result = "案件上报成功";
							} else {
								result = "案件上报失败";
							}
						} else {
							result = "案件上报失败";
						}
					} else {
						result = "案件上报失败";
					}

				} else {
					// 2 表示正在保存案件信息
					handler.sendEmptyMessage(2);
					// With no attachments, the task skips straight to saving the case.
					if (bll.addCaseInfo(data.getUserLoginName(), model,
							suereportcode).equalsIgnoreCase("true")) {
						result = "案件上报成功";
					} else {
						result = "案件上报失败";
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = "案件上报失败";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The dialog exists only once showProgressDialog has run; dismissing it keeps the
			// instance for reuse.
			if (processDia != null) {
				processDia.dismiss();
			}

			// Only the exact success text leads to showDialogOk and the form reset; every other
			// result shows the error dialog.
			if (result.equals("案件上报成功")) {
				showDialogOk(result);
			} else {
				showDialog(result);
			}

		}
	}

	/**
	 * Two digits each for year, month, day, hour, minute and second, plus three for milliseconds,
	 * give 15 characters. A new formatter per call avoids sharing SimpleDateFormat, which is not
	 * thread-safe, between the UI and worker threads.
	 */
	private String getDateString() {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyMMddHHmmssSSS");
		return timeStampFormat.format(new Date());
	}

	/**
	 * 显示进度对话框
	 */
	void showProgressDialog(String dlgMessage) {
		// Created lazily once, then reused for every stage and save.
		if (processDia == null) {
			TelProgressBarDialog.Builder builder = new TelProgressBarDialog.Builder(
					mActivity);
			processDia = builder.create();
		}
		// Not cancelable, so the user cannot dismiss it while the save is running.
		processDia.setCancelable(false);
		processDia.setMessage(dlgMessage); // 设置提示信息
		processDia.show();
	}

	public void showDialog(String msg) {
		new AlertDialog.Builder(mActivity)
				.setTitle("提示")
				.setMessage(msg)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After any failure message, a new work id is requested.
						onRefresh();
					}
				}).show();
	}

	public void showDialogOk(String msg) {
		new AlertDialog.Builder(mActivity)
				.setTitle("提示")
				.setMessage(msg)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only a successful save resets the form.
						clearInfo();

					}
				}).show();
	}

	DataForProject dataForProject;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in the constructor.
		EventBus.getDefault().unregister(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The list order follows SmallTypeChoose: type label, big name, small name, small code, big
	 * code. For example, label "部件", big "A" and small "B" show "部件->A->B", set model.Type to "02"
	 * and keep the small code in bujianCode.
	 */
	public void onEventMainThread(SueTypeCheckResultEvent event) {
		if (event.getResultList() != null) {
			ajlxValue.setText(event.getResultList().get(0) + "->"
					+ event.getResultList().get(1) + "->"
					+ event.getResultList().get(2));
			model.SmallType = event.getResultList().get(3);
			model.BigType = event.getResultList().get(4);
			// "部件" is the label SueTypechoose sends when its first radio button is not checked.
			if (event.getResultList().get(0).equals("部件")) {
				bujianCode = event.getResultList().get(3);
				// 事件类型
				model.Type = "02";
			} else {
				// 事件类型
				model.Type = "01";
				bujianCode = null;
			}
		}
	}

	public void onEventMainThread(BMapEvent event) {
		if (event.getMapData() != null) {
			// Kept so the next map opening starts at this location.
			mapData = event.getMapData();
			model.LonX = mapData.getLatLng().longitude;
			model.LatY = mapData.getLatLng().latitude;
			positiononmap.setText(mapData.getPosition());
		}

	}

	/**
	 * Starts a new case with a fresh model and timestamp code. The reporter field and mapData are
	 * kept, so the map reopens at the last location.
	 */
	public void clearInfo() {

		model = new SueReportModel();
		model.IsEmergency = false;
		model.IsSimple = false;
		bianhao = getDateString();
		model.Code = bianhao;

		// Swaps in a new, empty attachment fragment for the next case.
		initAttachment();
		// 刷新编号
		onRefresh();

		positiononmap.setText("");
		ajlxValue.setText("");
		suecontent.setText("");
	}

}
