/*
 * Collects user details from a form, checks them, and sends them through UserBLL on a background
 * task. With no isModify extra it registers a new user. When the starting intent carries
 * isModify=true it updates the current user's profile instead. onCreate binds the views and, in
 * modify mode, fills the form from the stored DataForProject values and hides the login name and
 * password rows. Tapping the save image runs CheckChange, then SaveUserTask builds the field map
 * and calls userAdd or userUpdate. onPostExecute reports the outcome and either updates the stored
 * profile fields or returns the credentials to the caller.
 */
package com.solnotro.qmcg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnotro.gpssystem.bll.UserBLL;
import com.solnotro.gpssystem.common.DataForProject;

import java.util.HashMap;
import java.util.Map;

public class UserRegist extends Activity implements View.OnClickListener {

	private EditText loginName;
	private EditText password;
	private EditText passwordConfirm;
	private EditText name;
	private EditText email;
	private EditText phone;

	private boolean isModify=false;
	ProgressDialog dlg;
	private ImageView password_back;
	private Button btnChange;
	private ImageView savepass_image;
	private UserBLL bll;
	private DataForProject data;

	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_regist);
		// This must run before the isModify block, because it assigns the EditText fields and
		// creates data, both of which that block reads.
		findViewById();
		
		isModify=getIntent().getBooleanExtra("isModify", false);
		// The hidden rows keep their prefilled login name and password, so CheckChange still
		// passes and SaveUserTask still sends those values.
		if(isModify){
			title.setText("个人信息");
			name.setText(data.getUserName());
			loginName.setText(data.getUserLoginName());
			password.setText(data.getPassWord());
			passwordConfirm.setText(data.getPassWord());
			phone.setText(data.getUserPhone());
			email.setText(data.getUserEmail());
			
			((View) loginName.getParent()).setVisibility(View.GONE);
			((View) password.getParent()).setVisibility(View.GONE);
			((View) passwordConfirm.getParent()).setVisibility(View.GONE);
		}
	}
	private void findViewById() {
		loginName = (EditText) findViewById(R.id.loginName);
		password = (EditText) findViewById(R.id.password);
		passwordConfirm = (EditText) findViewById(R.id.passwordConfirm);
		btnChange = (Button) findViewById(R.id.btnChange);
		password_back = (ImageView) findViewById(R.id.password_back);
		savepass_image = (ImageView) findViewById(R.id.savepass_image);
	
		data=new DataForProject(this);
		btnChange.setOnClickListener(this);
		password_back.setOnClickListener(this);
		savepass_image.setOnClickListener(this);
		
		email=(EditText)findViewById(R.id.email);
		phone=(EditText)findViewById(R.id.phone);
		name=(EditText)findViewById(R.id.name);
		title=(TextView)findViewById(R.id.title);
	}

	// 检查
	private Boolean CheckChange() {
		// Checks run in order and only the first failing one shows a toast. For example, an empty
		// name with a filled login name reports only the name message. Email is never checked.
		Boolean checkflg = true;
		if (TextUtils.isEmpty(loginName.getText().toString())) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
			checkflg = false;
		}else if (TextUtils.isEmpty(name.getText().toString())) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
			checkflg = false;
		}else if (TextUtils.isEmpty(password.getText().toString())) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			checkflg = false;
		}else if (TextUtils.isEmpty(passwordConfirm.getText().toString())) {
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_LONG).show();
			checkflg = false;
		} else if (!password.getText().toString().trim().equals(passwordConfirm
				.getText().toString().trim())) {
			// Only this comparison trims, so "abc " and "abc" count as matching, and a password of
			// only spaces passes the empty check above.
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_LONG).show();
			checkflg = false;
		} else if (TextUtils.isEmpty(phone.getText().toString())) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
			checkflg = false;
		}

		return checkflg;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_back:
			this.finish();
			break;
		case R.id.savepass_image:// 确定
			// Validation runs on the UI thread before the task starts, so a failed check sends
			// nothing.
			if (CheckChange()) {
				SaveUserTask task = new SaveUserTask();
				task.execute();
			}
			break;
		default:
			break;
		}
	}

	class SaveUserTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {

			// This stays null if UserBLL throws, and onPostExecute treats null as a failure.
			String result = null;
			try {
				bll = new UserBLL(UserRegist.this);

				Map<String, Object> valueMap = new HashMap<String, Object>();
				valueMap.put("LogName", loginName.getText().toString());
				valueMap.put("Password", password.getText().toString());
				valueMap.put("Name", name.getText().toString());
				valueMap.put("Cellphone", phone.getText().toString());
				valueMap.put("Email", email.getText().toString());
				// The organization code and the enabled flag are the same for every request and
				// are not taken from the form.
				valueMap.put("OrgCode", "99");
				valueMap.put("IsEnable", true);

				if(isModify){
					result = bll.userUpdate(valueMap);
				}else{
					result = bll.userAdd(valueMap);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only a result of "True", in any letter case, counts as success. Null or any other
			// text shows the failure toast.
			if ("True".equalsIgnoreCase(result)) {
				if(isModify){
					Toast.makeText(UserRegist.this, "个人信息修改成功",
							Toast.LENGTH_LONG).show();
					
					// Only name, phone and email are written back to the stored profile, matching
					// the fields left visible in modify mode.
					data.setUserName(name.getText().toString());
					data.setUserPhone(phone.getText().toString());
					data.setUserEmail(email.getText().toString());
					
					finish();
				}else{
					Toast.makeText(UserRegist.this, "用户注册成功",
							Toast.LENGTH_LONG).show();
					
					Intent intent=new Intent();
					Bundle b=new Bundle();
					b.putString("loginName", loginName.getText().toString());
					b.putString("password", password.getText().toString());
					intent.putExtras(b);
					// This returns the new login name and password to the starting activity under
					// result code 1000.
					setResult(1000, intent);
					finish();
				}
			} else {
				Toast.makeText(UserRegist.this, "操作失败", Toast.LENGTH_LONG)
						.show();
			}
		}

	}
}
