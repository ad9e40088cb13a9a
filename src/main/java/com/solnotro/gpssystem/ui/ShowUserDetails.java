/*
 * Builds a personal-details panel for the signed-in user and fills it from the server. The
 * constructor inflates the layout, looks up views and helpers in findViewById, wires the flip and
 * change-password icons, and then starts GetUserDetailsModelTask. The task's background step asks
 * LoginBLL for the details of the stored login name, and its UI step copies them into the text
 * views. That order matters: the task reads bll and data and writes the views, and findViewById
 * must set all of them first.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnotro.gpssystem.FlipperLayout;
import com.solnotro.gpssystem.bll.LoginBLL;
import com.solnotro.gpssystem.common.DataForProject;
import com.solnotro.gpssystem.model.UserDetailsModel;
import com.solnotro.qmcg.R;

/**
 * 移动端个人信息查询类
 *
 */
public class ShowUserDetails extends Activity implements View.OnClickListener {
	private DesktopActivity mActivity;
	private View mUserDetailsView;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	private ImageView mFlip;
	
	private LoginBLL bll;						//登录业务逻辑方法
	private ImageView changepass_image;
	private TextView username;					//登录名
	private TextView organName;					//机构名
	private TextView telPhone;					//电话
	private TextView phoneNumber;				//手机号
	private TextView email;						//邮箱
	private TextView isonline;					//是否在线
	private TextView isonJob;
	private TextView isZaiGang;
	/**
	 * Written from the background thread with the fetched result; stays null if the fetch throws.
	 */
	private UserDetailsModel model;				//用户数据实体
	private DataForProject data;
	
	public ShowUserDetails(DesktopActivity activity) {
		mActivity = activity;
		mUserDetailsView = LayoutInflater.from(activity).inflate(R.layout.userdetails,null);
        mFlip = (ImageView) mUserDetailsView.findViewById(R.id.userList_flip);
        findViewById();
        setListener();
        GetUserDetailsModelTask task = new GetUserDetailsModelTask();
        task.execute();
	}
	
	/**
	 * 初始化方法
	 */
	private void findViewById() {
		bll = new LoginBLL(mActivity);
		//修改密码图标
		changepass_image =(ImageView) mUserDetailsView.findViewById(R.id.changepass_image);
		//登录名
		username = (TextView) mUserDetailsView.findViewById(R.id.username);
		//机构名
		organName = (TextView) mUserDetailsView.findViewById(R.id.organName);
		//电话
		telPhone = (TextView) mUserDetailsView.findViewById(R.id.telPhone);
		//手机号
		phoneNumber = (TextView) mUserDetailsView.findViewById(R.id.phoneNumber);
		//邮箱
		email = (TextView) mUserDetailsView.findViewById(R.id.email);
		//是否在线
		isonline = (TextView) mUserDetailsView.findViewById(R.id.isonline);
		isonJob = (TextView) mUserDetailsView.findViewById(R.id.isonJob);
		isZaiGang = (TextView) mUserDetailsView.findViewById(R.id.isZaiGang);
		
		data = new DataForProject(mActivity);
		// Clicks on the icon go to this object's onClick, which opens ChangePassWord.
		changepass_image.setOnClickListener(this);
	}
	private void setListener() {
		mFlip.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Does nothing until setOnOpenListener has supplied a listener.
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
	}
	
	public View getView() {
		return mUserDetailsView;
	}
	
	
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.changepass_image:
				/**
				 * 查看完个人信息，点击图片，跳到修改密码界面
				 */
				Intent intent=new Intent();
	            intent.setClass(mActivity, ChangePassWord.class);
	            mActivity.startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 此方法是用来向服务器获取个人信息详情的
	 *
	 */
	class GetUserDetailsModelTask extends AsyncTask<Void, Void, UserDetailsModel> {

		@Override
		protected UserDetailsModel doInBackground(Void... params) {
			// Stays null if getUserDetails throws; the exception is only printed.
			UserDetailsModel result = null;
			try {
				//data.getUserLoginName()可获取本地保存的用户名
				model = result = bll.getUserDetails(data.getUserLoginName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserDetailsModel result) {
			super.onPostExecute(result);
			/**
			 * 获取个人信息详情后，刷新界面
			 */
			if(result != null) {
				username.setText(result.Name);
				organName.setText(result.OrgName);
				telPhone.setText(result.Telphone);
				phoneNumber.setText(result.Cellphone);
				email.setText(result.Email);
				isonline.setText(result.IsOnline);
				isonJob.setText(result.IsOnJob);
				isZaiGang.setText(result.IsEnable);
			}
		}
		
	}
}
