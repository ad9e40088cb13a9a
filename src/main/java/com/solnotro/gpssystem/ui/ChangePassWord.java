/*
 * Lets the user change their password. The save image runs CheckChange, and only if every check
 * passes does a ChangePasswordTask send the request off the main thread. The check requires all
 * three fields, compares the old password with the one kept in DataForProject and requires the new
 * entry to match the confirmation; it shows a toast and stops at the first failure. The background
 * call passes the Svc_Pwd config value read in onCreate, the login name and the trimmed new
 * password. On success the stored password is updated and the screen closes.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solnotro.gpssystem.bll.PassWordChangeBLL;
import com.solnotro.gpssystem.common.DataForProject;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.qmcg.R;

/***
* ClassName:  ChangePassWord
* Description (修改密码)
*/
public class ChangePassWord extends  Activity implements View.OnClickListener {

	private EditText oldkey;
	private EditText newkey;
	private EditText renewkey;
	private Button btnChange;
	private DataForProject data;
	private PassWordChangeBLL bll;
	private ImageView password_back;
	private ImageView savepass_image;
	private ImageView log_add_flip;
	ProgressDialog dlg;
	/**
	 * Read once in onCreate from DbHelper's config values and reused by every change request.
	 */
	String svcPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepassword);
		svcPwd = new DbHelper(this).getConfingDataValue("Svc_Pwd");
		findViewById();
	}
	private void findViewById()
	{
		//装入更改密码布局

		
		oldkey = (EditText) findViewById(R.id.oldkey);

		newkey=(EditText) findViewById(R.id.newkey);
		
		renewkey=(EditText) findViewById(R.id.renewkey);
		
		btnChange = (Button) findViewById(R.id.btnChange);
		password_back=(ImageView) findViewById(R.id.password_back);

		savepass_image=(ImageView)findViewById(R.id.savepass_image);
		data = new DataForProject(this);
		
		btnChange.setOnClickListener(this);
		password_back.setOnClickListener(this);
		savepass_image.setOnClickListener(this);
	}
	
	/**
	 * 更改信息判断
	 */
	private Boolean CheckChange()
	{
		// These emptiness checks look at the raw text while the comparisons below trim it, so an
		// entry of only spaces passes here and is then compared as an empty string.
		if(TextUtils.isEmpty(oldkey.getText().toString()))
		{
			Toast.makeText(this, "原密码不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		if(TextUtils.isEmpty(newkey.getText().toString()))
		{
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		if(TextUtils.isEmpty(renewkey.getText().toString()))
		{
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		// The trimmed old entry must equal the password stored in DataForProject.
		if(!oldkey.getText().toString().trim().equals(data.getPassWord()))
		{
			Toast.makeText(this, "原密码不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		if(!newkey.getText().toString().trim().equals(renewkey.getText().toString().trim()))
		{
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.password_back:
			this.finish();
			break;
		case R.id.savepass_image:
			if(CheckChange())
			{
				ChangePasswordTask task=new ChangePasswordTask();
			task.execute();
			}
			break;
		}
	}
	
	class ChangePasswordTask extends AsyncTask<Void, Void, Boolean>
	{

		@Override
		protected Boolean doInBackground(Void... params) {
			// Stays null if the call throws, and onPostExecute treats null as a failure.
			Boolean result = null;
			try {
				 bll=new PassWordChangeBLL(ChangePassWord.this);
				 result=bll.ChangePassWord(svcPwd,data.getUserLoginName(),newkey.getText().toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Both null and false end in the failure toast.
			if(result != null && result)
			{
				//修改密码成功
				Toast.makeText(ChangePassWord.this, "密码修改成功", Toast.LENGTH_LONG).show();
				// Stores the new password, so a later change is checked against it.
				data.setPassWord(newkey.getText().toString().trim());
				ChangePassWord.this.finish();
			}
			else
			{
				Toast.makeText(ChangePassWord.this, "密码修改失败", Toast.LENGTH_LONG).show();
			}
		}
	
		
	}
	

}
