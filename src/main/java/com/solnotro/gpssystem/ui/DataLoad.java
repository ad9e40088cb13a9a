/*
 * Lets the user pick any of four data sets (config, sue-type, dictionary and organ lists), sync
 * them through DataDictionary, and keep a per-set last-load time in DataForProject. onCreate shows
 * the stored times. A click on the load image asks for confirmation, shows a progress dialog and
 * starts GetDataTask. The task calls SyncParam off the UI thread. onPostExecute dismisses the
 * shared dlg and passes a result text to showDialog. On a success text, pressing its button stamps
 * the times for the boxes checked at that moment, and the activity then finishes in either case.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnotro.gpssystem.common.DataDictionary;
import com.solnotro.gpssystem.common.DataForProject;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.qmcg.R;

public class DataLoad extends Activity implements View.OnClickListener {
	private TextView configload_time;
	private TextView datadicload_time;
	private TextView suetypeload_time;
	private TextView organLoad_time;
	private CheckBox checkbox1;
	private CheckBox checkbox2;
	private CheckBox checkbox3;
	private CheckBox checkbox4;
	private ImageView data_back; 
	private ImageView dataload_image; 
	DataDictionary dataDic;
	/**
	 * Progress dialog shared between showProgressDialog and GetDataTask; it stays null until the
	 * first sync starts, so the task checks for null before dismissing.
	 */
	ProgressDialog dlg;
	private DataForProject  data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.datadownload);
		// Must run before the labels below are set, because it is what assigns the view fields.
		findViewById();
		dataDic	= new DataDictionary(this);
		data    = new DataForProject(this);
		// Each label shows the stored value in parentheses. The values are written only by
		// showDialog after a successful sync.
		configload_time.setText("("+ data.getConfigload_time()+")");
		suetypeload_time.setText("("+ data.getSuetypeload_time()+")");
		datadicload_time.setText("("+data.getDatadicload_time()+")");
		organLoad_time.setText("("+ data.getOrganLoad_time()+")");
	}

	/**
	 * No-argument private overload of Activity.findViewById. Only the back and load images get a
	 * click listener; the checkboxes are read on demand.
	 */
	private void findViewById() { 
		checkbox1 = (CheckBox) this.findViewById(R.id.checkbox1);
		checkbox2 = (CheckBox) this.findViewById(R.id.checkbox2);
		checkbox3 = (CheckBox) this.findViewById(R.id.checkbox3);
		checkbox4 = (CheckBox) this.findViewById(R.id.checkbox4);
		data_back = (ImageView) this.findViewById(R.id.data_back);
		dataload_image = (ImageView) this.findViewById(R.id.dataload_image);
		configload_time = (TextView) this.findViewById(R.id.configload_time);
		suetypeload_time = (TextView) this.findViewById(R.id.suetypeload_time);
		datadicload_time = (TextView) this.findViewById(R.id.datadicload_time);
		organLoad_time = (TextView) this.findViewById(R.id.organLoad_time);
		
		data_back.setOnClickListener(this);
		dataload_image.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dataload_image:
			// At least one box must be checked, otherwise only a toast is shown and nothing is
			// synced.
			if (checkbox1.isChecked() || checkbox2.isChecked()
					|| checkbox3.isChecked()||checkbox4.isChecked() ) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(DataLoad.this);  
		        dialog.setTitle("数据同步提示");  
		        dialog.setMessage("您确定要进行数据同步吗？");  
		        dialog.setIcon(R.drawable.ic_launcher);
		        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		            public void onClick(DialogInterface dialog, int which) {  
		            	showProgressDialog("正在同步数据,请稍候...");
						// The checkbox states are copied into the task now, so toggling a box
						// while it runs does not change what is synced.
						GetDataTask getDataTask = new GetDataTask(checkbox1.isChecked(),checkbox2.isChecked(), checkbox3.isChecked(),checkbox4.isChecked() );
						getDataTask.execute();
		            }  
		        });  
		        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
		            public void onClick(DialogInterface dialog, int which) {  
		                dialog.dismiss();  
		            }  
		        });
		        
		        dialog.show(); 
				
			} else {
				Toast.makeText(this, "请选择至少一项要同步的数据",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.data_back:
			this.finish();
			break;
			
		}
	}

	/**
	 * Runs on the background thread. Requested lists are fetched in order config, sue-type,
	 * dictionary, organ, and every requested call runs even after an earlier one returns false. A
	 * list not requested counts as true, so only a false from a requested call fails the whole
	 * sync. For example, config and organ requested, config true and organ false, gives false.
	 */
	private boolean SyncParam(boolean isConfigList, boolean isSueTypeList,
			boolean isDictionaryList,boolean isOrganList) {
		boolean s1 = true;
		boolean s2 = true;
		boolean s3 = true;
		boolean s4 = true;
		if (isConfigList) {
			s1 = dataDic.getConfingList(); // 系统参数
		}
		if (isSueTypeList) {
			s2 = dataDic.getSueTypeList(); // 诉件类型数据
		}
		if (isDictionaryList) {
			s3 = dataDic.getDictionaryList();
		}
		if(isOrganList){
			s4 = dataDic.getOrganList();
		}
		return s1 && s2 && s3&&s4;
	}

	/**
	 * The result dialog has a single button. The success text contains "成功" and the failure text
	 * does not, which is what the check below relies on. The boxes are read again here, not the
	 * task's copies.
	 */
	public void showDialog(String msg ) {
		new AlertDialog.Builder(this).setTitle("数据同步结果").setMessage(msg)
				.setIcon(R.drawable.ic_launcher)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(msg.contains("成功")){
							String date=StringUtil.getCurrentDayOfMonth();
							if (checkbox1.isChecked()) {
								data.setConfigload_time(date);
							}
							if (checkbox2.isChecked()) {
								data.setSuetypeload_time(date);
							}
							if (checkbox3.isChecked()) {
								data.setDatadicload_time(date);
							}
							if (checkbox4.isChecked()) {
								data.setOrganLoad_time(date);
							}
						}
						DataLoad.this.finish();
					}
				}).show();
	}

	/**
	 * Not cancelable, so the user cannot dismiss it before onPostExecute does. Each call replaces
	 * the dlg reference.
	 */
	void showProgressDialog(String dlgMessage) {
		dlg = new ProgressDialog(this);
		dlg.setMessage(dlgMessage);
		dlg.setIcon(R.drawable.ic_launcher);
		dlg.setCancelable(false);
		dlg.show();
	}

	/**
	 * Inner class, so it reaches SyncParam, dlg and showDialog of the enclosing activity.
	 */
	class GetDataTask extends AsyncTask<Void, Void, Boolean> {
		private boolean isConfigList;
		private boolean isSueTypeList;
		private boolean isDictionaryList;
		private boolean isOrganList;

		protected GetDataTask(boolean isConfigList, boolean isSueTypeList,boolean isDictionaryList,boolean isOrganList) {
			this.isConfigList = isConfigList;
			this.isSueTypeList = isSueTypeList;
			this.isDictionaryList=isDictionaryList;
			this.isOrganList=isOrganList;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean b;
			try {
				b = SyncParam(isConfigList, isSueTypeList,isDictionaryList,isOrganList);
			} catch (Exception e) {
				if (dlg != null)
					dlg.dismiss();
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (dlg != null)
				dlg.dismiss();
			if (result) {
				showDialog("数据同步成功！");
			} else {
				showDialog("数据同步失败！请检查WCF服务地址和网络连接或联系系统管理员.");
			}
		}
	}
}
