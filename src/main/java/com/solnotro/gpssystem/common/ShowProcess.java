/*
 * Shows the handling history of one case as a vertical list of step buttons inside a scroll view.
 * onCreate reads the case code from the launching Intent and starts a background task. The task
 * looks up the case details with SueTaskBLL, fetches the steps of flow "001" for that work ID, and
 * copies each step into a FlowProcessLog in the shared processLogs list. On the UI thread, the
 * task then closes the progress dialog and builds one inflated row per step. Tapping a row opens a
 * detail dialog. When there are no steps, a notice is shown that closes the activity.
 */
package com.solnotro.gpssystem.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.solnotro.gpssystem.bll.SueTaskBLL;
import com.solnotro.gpssystem.model.FlowProcessLog;
import com.solnotro.gpssystem.model.ProgressModel;
import com.solnotro.gpssystem.model.TaskDetailsModel;
import com.solnotro.gpssystem.model.WorkFlowCode;
import com.solnotro.qmcg.R;

import java.util.ArrayList;
import java.util.List;

public class ShowProcess extends Activity {
	/**
	 * Created once in onCreate and shown straight away as an empty view, then filled after the
	 * background query returns.
	 */
	ScrollView scrollView;//上下滚动  
	List<FlowProcessLog> processLogs;
	Context context;
	ProgressDialog dlg;
	String sueCode;
	// 案件信息
	WorkFlowCode workFlowCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before the first setContentView, which is why this
		// call comes before it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		processLogs = new ArrayList<FlowProcessLog>();
		
		Intent intent = getIntent();
		workFlowCode = (WorkFlowCode) intent
				.getSerializableExtra("workFlowCode");
		sueCode = intent.getStringExtra("sueCode");
		scrollView = new ScrollView(this);//上下滚动  
		setContentView(scrollView);
		showProcess();
		context = getApplicationContext();
	}

	public void showProcess() {
		final SueTaskBLL bll = new SueTaskBLL(this);
		AsyncTask<String, Integer, List<FlowProcessLog>> task = new AsyncTask<String, Integer, List<FlowProcessLog>>() {
			protected void onPreExecute() {
				showProgressDialog("正在查询，请稍候...");
			}

			@Override
			protected List<FlowProcessLog> doInBackground(String... params) {
				// 按案件编号取WorkID，再取流程"001"的办理过程
				TaskDetailsModel details = bll.getTaskListDetails(sueCode);
				// If no details are found, steps stays null. The loop below is then skipped and
				// the empty processLogs list is returned, which leads to the no-process notice.
				List<ProgressModel> steps = details == null ? null : bll.GetProcess("001", String.valueOf(details.WorkID));
				for (int i = 0; steps != null && i < steps.size(); i++) {
					FlowProcessLog log = new FlowProcessLog();
					log.setstepName(steps.get(i).nodeNameTo);
					log.setuserName(steps.get(i).userNameTo);
					log.settaskProcessOpinion(steps.get(i).msg);
					log.setAndroidProcessdate(steps.get(i).processTime);
					processLogs.add(log);
				}
			// Returns the shared field itself, so result in onPostExecute and processLogs are the
			// same list.
			return	processLogs;
			}

			protected void onPostExecute(List<FlowProcessLog> result) {
				// onPreExecute always creates dlg before the task runs, so the null check only
				// guards against a task started without it.
				if (dlg != null)
					dlg.dismiss();
				showProcess(result);
			}
		};
		task.execute();
	}

	public void showProcess(List<FlowProcessLog> result) {
		// A null or empty result goes to showDialog, whose confirm button finishes the activity.
		if (result != null && result.size() > 0) {
			LinearLayout mainLy = new LinearLayout(this);//新建线性布局放的内容  
			mainLy.setBackgroundResource(R.drawable.bg);
			mainLy.setGravity(Gravity.CENTER_HORIZONTAL);// 内部剧中放  
			
			setContentView(scrollView);// ScrollView创建成功在setContentView  
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(  
	                LinearLayout.LayoutParams.WRAP_CONTENT,  
	                LinearLayout.LayoutParams.WRAP_CONTENT);//设置交线性的属性  
	         // A ScrollView accepts only one direct child, so this method can add mainLy only once
	         // per activity instance.
	         scrollView.addView(mainLy, lp1);//创建好之后设置给scrollView  
	         mainLy.setOrientation(LinearLayout.VERTICAL);//设置它内部的布局方向为竖直  
	         //下面是在mainLy里面添加内容的循环，需要什么的内容加进去即可  开始添加条目
	         for(int i=0; i<processLogs.size(); i++)  
	         {  
	        	 // The loop reads processLogs rather than result. Both are the same list here.
	        	 // Only the last index is marked as the end; with 3 steps, i = 2 sets isEnd.
	        	 Boolean isEnd = false;
	        	   if(i==processLogs.size()-1){
	        		   isEnd=true;
	        	   }
	            mainLy.addView(createStepLayout(processLogs.get(i),isEnd), lp1);//将每个内容放进去  
	         }  
		} else {
			showDialog();
		}
	}

	public LinearLayout createStepLayout(final FlowProcessLog processLog,Boolean isEnd){
		LinearLayout myLayout = new LinearLayout(this);
		myLayout.setOrientation(LinearLayout.VERTICAL);
		View view = LayoutInflater.from(this).inflate(
				R.layout.processview, null);
		Button showButton = (Button) view.findViewById(R.id.button1);
		ImageView ima = (ImageView) view.findViewById(R.id.imageView1);
		if(isEnd){
			// For the final step the image is hidden, so only the steps before it show it.
			ima.setVisibility(View.GONE);
		}
		// 办理时间: only the text before the first space is shown. A value with no space is kept
		// whole. The process date must not be null.
		final String processDate = processLog.getAndroidProcessdate().split(" ")[0];
		showButton.setText(processLog.getstepName() +"\n"+ processDate);
		showButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StringBuilder builder = new StringBuilder();
				builder.append("流程名称：" +processLog.getstepName()+"\n");
				// A step with no user name shows 保密 instead of the name.
				if(processLog.getuserName()==null){
					builder.append("处理人员：保密"+"\n");
				}else{
					builder.append("处理人员："+processLog.getuserName()+"\n");
				}
				// Uses the date cut at the first space, as shown on the button, not the full
				// stored value.
				builder.append("办理日期："+processDate+"\n");
				builder.append("处理意见："+processLog.gettaskProcessOpinion()+"\n");
				showStepDialog(builder.toString());
				}
		});
		
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.WRAP_CONTENT,  
                LinearLayout.LayoutParams.WRAP_CONTENT);//设置交线性的属性  
		myLayout.addView(view, lp1);
		return myLayout;
	}
	private void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("当前案件没有办理过程")
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).show();
	}
	private void showStepDialog(String mes) {
		// Information only; the confirm button just closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle("  当前流程详情")
				.setMessage(mes)
				.setIcon(R.drawable.jinggao)
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}
	/**
	 * Not cancelable, so the user cannot close it by hand. It stays up until onPostExecute
	 * dismisses it.
	 */
	void showProgressDialog(String dlgMessage) {// 显示查询框
		dlg = new ProgressDialog(this);
		dlg.setMessage(dlgMessage);
		dlg.setIcon(R.drawable.jinggao);
		dlg.setCancelable(false);
		dlg.show();
	}
}
