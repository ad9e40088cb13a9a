/*
 * Handles sign-in: checks network access and non-empty credentials, then runs LoginTask to call
 * LoginBLL off the main thread. On a non-null result it checks the local ConfingData table; if it
 * is empty, GetDataTask syncs data before LoginSuccess opens DesktopActivity, otherwise
 * LoginSuccess runs at once. Both tasks share the one progress dialog in dlg. The account and
 * password boxes are filled from saved settings in onCreate, or from the registration screen's
 * result in onActivityResult.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnotro.gpssystem.bll.LoginBLL;
import com.solnotro.gpssystem.common.DataDictionary;
import com.solnotro.gpssystem.common.DataForProject;
import com.solnotro.gpssystem.common.UtilForWCFSer;
import com.solnotro.gpssystem.model.UserDetailsModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.qmcg.R;
import com.solnotro.qmcg.UserRegist;

public class LoginActivity extends Activity implements View.OnClickListener{
 
    private Button login_btn_login;
    private EditText login_password;
    private EditText login_account;
    CheckBox login_checkbox_rememberMe;
    String account;
    String password;
    LoginBLL loginbll;
    UserDetailsModel resultmodel;
    /**
     * Single dialog reference; showProgressDialog replaces it, so the sync dialog takes over after
     * the login dialog has been dismissed.
     */
    ProgressDialog dlg;
    String name;
    DataForProject dataSave;
	TextView paraconfig;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.logintest);
	    login_btn_login =(Button)findViewById(R.id.login_btn_login);
	    login_password =(EditText)findViewById(R.id.login_password);
	    login_account =(EditText)findViewById(R.id.login_account);
	    login_checkbox_rememberMe=(CheckBox)findViewById(R.id.login_checkbox_rememberMe);
	    paraconfig=(TextView)findViewById(R.id.paraconfig);
	    dataSave=new DataForProject(this);
	   
	    // 记住密码时才回填上次的用户名、密码
	    if (dataSave.getRememberMe()) {
	    	login_checkbox_rememberMe.setChecked(true);
	    	login_account.setText(dataSave.getUserLoginName());
	    	login_password.setText(dataSave.getPassWord());
	    }
	    login_btn_login.setOnClickListener(this);
	    paraconfig.setOnClickListener(this);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paraconfig:
			Intent intent=new Intent();
			intent.setClass(this, UserRegist.class);
			// Request code 1000 is not checked in onActivityResult, which only looks for extras.
			startActivityForResult(intent, 1000);
			
		  break;
		case R.id.login_btn_login:
			sysLogin();
		  break;
		default:
		  break;
		}
	}
    void sysLogin()
	{	   
	   //判断是否连接上网络
	   if( !UtilForWCFSer.NetworkAvailable(this))
	   {
			   Toast.makeText(getApplicationContext(), "网络连接不可用,请检查后重试.", Toast.LENGTH_LONG).show();
	   }
	   else
	   {
		              
		   // Trimmed values are kept in fields because LoginTask reads them on its background
		   // thread and LoginSuccess saves them.
		   account=login_account.getText().toString().trim();
		   password=login_password.getText().toString().trim();
		//判断用户名 密码是否为空
		   if(TextUtils.isEmpty(account) ||TextUtils.isEmpty(password))
		   {
			   Toast.makeText(getApplicationContext(), "用户名或密码未输入.", Toast.LENGTH_LONG).show();
		   }
		   else
		   {
			 //显示登录等待窗口
			 showProgressDialog("正在登录,请稍候...");
			//调用登录方法访问网络
			   LoginTask loginTask=new LoginTask();
			   loginTask.execute();
		   }
	   }
	 	   
    }
	 //显示进度条对话框
	void showProgressDialog(String dlgMessage)
	{
		dlg = new ProgressDialog(this);    
		dlg.setMessage(dlgMessage);
		dlg.setIcon(R.drawable.jinggao);
		// Not cancelable, so only the tasks' dismiss calls close it.
		dlg.setCancelable(false);
		dlg.show();
	}
	/**
	 * 登陆成功，更新配置
	 */
	void LoginSuccess(){
		//保存参数(用户名、密码): 各界面以此识别当前用户; 是否记住只决定下次启动是否回填
		   dataSave.setPassWord(password);
		   // Saved on every successful login regardless of the checkbox, because other screens
		   // read the login name to identify the user.
		   dataSave.setUserLoginName(account);
		   dataSave.setRememberMe(login_checkbox_rememberMe.isChecked());
		   Intent intent = new Intent();
		   intent.setClass(LoginActivity.this, DesktopActivity.class);        
		   startActivity(intent);
		   // Finishing removes the login screen from the back stack, so Back from the desktop does
		   // not return here.
		   LoginActivity.this.finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		   // Returning from registration without extras, such as on Back, leaves the fields
		   // untouched.
		   if(data == null || data.getExtras() == null)
		   {
			   return;
		   }
		   login_account.setText(data.getExtras().getString("loginName"));
		   login_password.setText(data.getExtras().getString("password"));
		
	}
	class LoginTask extends AsyncTask<Void, Void, UserDetailsModel> {
		@Override
		protected UserDetailsModel doInBackground(Void... params) {
			try {				
				// Any exception from the login call yields null, which onPostExecute reports as
				// "登陆失败".
				loginbll = new LoginBLL(LoginActivity.this);
				//调用登陆方法
				resultmodel = loginbll.getLoginResult("123",account, password);				
				return resultmodel;
			} catch (Exception e) {
				
				//关闭等待窗口	
				if(dlg != null)
					{dlg.dismiss();}	
			}
			return null;
		}
		@Override
		protected void onPostExecute(UserDetailsModel model) {
			//关闭等待窗口	
			if(dlg != null)
				{dlg.dismiss();}
			//判断是否为空
			if(model !=null)
			{	
				name=model.LogName;			
			   Cursor cursor=null;
				DbHelper dBhelp=new DbHelper(getApplicationContext());
				try {
					 		
				// An empty table is taken as a first run on this device, which triggers a full
				// data sync.
				cursor=dBhelp.getReadableDatabase().rawQuery("select * from ConfingData",null);
				//如果本地无数据才会去同步数据
				if(cursor.getCount()<1)
				{
					//展示等待窗口
					showProgressDialog("正在同步数据,请稍候...");
					 // The task runs asynchronously: the load-time stamps below and the profile
					 // fields after the try block are written before the sync finishes, and
					 // navigation waits for GetDataTask.onPostExecute.
					 GetDataTask getDataTask=new GetDataTask();
					 getDataTask.execute();
					 String date=StringUtil.getCurrentDayOfMonth();
					  dataSave.setConfigload_time(date);
					  dataSave.setContactsload_time(date);
					  dataSave.setDatadicload_time(date);
					  dataSave.setSuetypeload_time(date);
					  dataSave.setOrganLoad_time(date);
				}
				else {
					LoginSuccess();
				}
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					cursor.close();
					dBhelp.close();
				}
				// Profile details are saved in both branches, whether or not a sync was started.
				dataSave.setUserName(model.Name);
				dataSave.setUserSEX(model.Gender);
				dataSave.setUserPhone(model.Cellphone);
				dataSave.setUserEmail(model.Email);
										
			}
			else
			{
				//提示错误信息
				Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	
			/**
			 * 同步数据
			 *
			 */
		class GetDataTask extends AsyncTask<Void, Void, Boolean> {
       
			@Override
			protected Boolean doInBackground(Void... params) {
					// DataDictionary.DoSyncData runs on the background thread; a failure returns
					// false after dismissing the dialog.
					try {
						DataDictionary getAllData=new DataDictionary(10, getApplicationContext());
						getAllData.DoSyncData();
						
					} catch (Exception e) {
						e.printStackTrace();
						if(dlg != null)
							{dlg.dismiss();}
						return false;
					}
					return true;
			
			}

			@Override
			protected void onPostExecute(Boolean result) {				
				super.onPostExecute(result);
				if(dlg != null)
					{dlg.dismiss();}
				LoginSuccess();
				
			}		
	    }

}
