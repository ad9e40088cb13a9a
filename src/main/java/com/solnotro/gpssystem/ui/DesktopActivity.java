/*
 * Hosts the main UI as a FlipperLayout holding the Desktop menu view and one content screen at a
 * time. Menu picks arrive through Desktop's onChangeViewListener. Each screen is created once on
 * first pick, cached in a field, given this activity as its OnOpenListener, and handed to
 * mRoot.close to be shown. Screens call back into open() to bring the menu back. Back presses in
 * dispatchKeyEvent first reopen the menu, and then need a second press within 2000 ms to leave.
 * onDestroy unregisters the cached screens from EventBus.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solnotro.gpssystem.FlipperLayout;
import com.solnotro.gpssystem.common.UpdatesOnLine;
import com.solnotro.gpssystem.desktop.Desktop;
import com.solnotro.gpssystem.fragment.AttachmentFragement;
import com.solnotro.gpssystem.util.View_Util;

import de.greenrobot.event.EventBus;

public class DesktopActivity extends Activity  implements FlipperLayout.OnOpenListener{
	
	/**
	 * Root flipper; its getScreenState() value 0 drives the menu and back-key logic below.
	 */
	private FlipperLayout mRoot;
	private Desktop mDesktop;
	/**
	 * Cached screens. All stay null until first picked, except mSueReport, which onCreate builds.
	 */
	private ShowUserDetails mShowUserDetails;  
	private SueReport    mSueReport;
	AttachmentFragement att ;
	private TaskList  taskList ;
	private TaskList  taskListEnd ;
	private MyReportList mMyReportList;
	private SystemInstal mSystemInstal;
 
	private CensusTaskList  mCensusTaskList;
	private CensusReport mCensusReport ;
	private HistoryTaskList mHistoryTaskList;
	private SystemUserList mSystemUserList ;
	private AnnouncementList mAnnouncementList;
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * always show the toast.
	 */
	private long exitTime = 0; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRoot = new FlipperLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		mRoot.setLayoutParams(params);

		mDesktop = new Desktop(this,this);
		mSueReport = new SueReport(this);

		// Desktop and SueReport views are added in that order. Because SueReport is built here,
		// its menu case normally skips creation.
		mRoot.addView(mDesktop.getView(), params);
		mRoot.addView(mSueReport.getView(), params); 

		setContentView(mRoot);
		setListener();
		att = new AttachmentFragement();
		// The update check runs on every creation of this activity.
		UpdatesOnLine chUpdates = new UpdatesOnLine(this, true);
		chUpdates.Check();
	}

	private void setListener() {
		
		// Only SueReport needs its listener here; every other screen gets it when created in
		// onChangeView.
		mSueReport.setOnOpenListener(this);
 
		mDesktop.setOnChangeViewListener(new Desktop.onChangeViewListener() {
			@Override
			public void onChangeView(int viewIndex) {
				// screen state 0: menu closed, ignore menu selections
				if (mRoot.getScreenState() == 0)
					return;
				// The menu index picks the screen, and unknown indexes are ignored. SueReport,
				// TaskList, TaskListEnd and CensusReport refresh or reset attachments each time they
				// are shown. The other screens keep whatever state they had.
				switch (viewIndex) {
				case View_Util.Information:
					if (mShowUserDetails == null) {
						mShowUserDetails = new ShowUserDetails(DesktopActivity.this);
						mShowUserDetails.setOnOpenListener(DesktopActivity.this);
					} 
					 
					mRoot.close(mShowUserDetails.getView());
					break;
				case View_Util.SueReport:
					if (mSueReport == null) {
						mSueReport = new SueReport(DesktopActivity.this);
						mSueReport.setOnOpenListener(DesktopActivity.this);
					}
				    mSueReport.onRefresh();
				    mSueReport.initAttachment();
					mRoot.close(mSueReport.getView());
					break;
				case View_Util.Contacts: // 系统用户
					if (mSystemUserList == null) {
						mSystemUserList = new SystemUserList(DesktopActivity.this);
						mSystemUserList.setOnOpenListener(DesktopActivity.this);
					}
					mRoot.close(mSystemUserList.getView());
					break;
				case View_Util.TaskList:
					if (taskList == null) {
						taskList = new TaskList(DesktopActivity.this);
						taskList.setOnOpenListener(DesktopActivity.this);
					}
					taskList.onRefresh(); 
					mRoot.close(taskList.getView());
					break;
				case View_Util.TaskListEnd:
					if (taskListEnd == null) {
						// A second TaskList built with "CRStatus03", kept apart from taskList so
						// each list holds its own state and refreshes separately.
						taskListEnd = new TaskList(DesktopActivity.this,"CRStatus03");
						taskListEnd.setOnOpenListener(DesktopActivity.this);
					}
					taskListEnd.onRefresh();
					mRoot.close(taskListEnd.getView());
					break; 

				case View_Util.SystemInstal://系统设置  
					if(mSystemInstal==null){
						mSystemInstal=new SystemInstal(DesktopActivity.this);
						mSystemInstal.setOnOpenListener(DesktopActivity.this);
					}
					mRoot.close(mSystemInstal.getView());
					break;
				case View_Util.HistoryTaskList:
					if (mHistoryTaskList == null) {
						mHistoryTaskList = new HistoryTaskList(DesktopActivity.this);
						mHistoryTaskList.setOnOpenListener(DesktopActivity.this);
					}
					mRoot.close(mHistoryTaskList.getView());
					break;
				case View_Util.MyReportSue:
					if (mMyReportList == null) {
						mMyReportList = new MyReportList(DesktopActivity.this);
						mMyReportList.setOnOpenListener(DesktopActivity.this);
					}
				 
				    mRoot.close(mMyReportList.getView());
					break;
		 
				case View_Util.CensusTaskList:
					if (mCensusTaskList == null) {
						mCensusTaskList = new CensusTaskList(DesktopActivity.this);
						mCensusTaskList.setOnOpenListener(DesktopActivity.this);
					} 
					mRoot.close(mCensusTaskList.getView());
					break;
				case View_Util.CensusReport:
					if (mCensusReport == null) {
						mCensusReport = new CensusReport(DesktopActivity.this);
						mCensusReport.setOnOpenListener(DesktopActivity.this);
					}
					mCensusReport.initAttachment();
					mRoot.close(mCensusReport.getView());

					break;
				case View_Util.SysNotice:// 公告
					if (mAnnouncementList == null) {
						mAnnouncementList = new AnnouncementList(DesktopActivity.this);
						mAnnouncementList.setOnOpenListener(DesktopActivity.this);
					}
					mRoot.close(mAnnouncementList.getView());
					break;
				// Shows a confirmation instead of switching screens.
				case View_Util.OutLogin:
					showExitDialog(); 
					break;
				default:
					break;
				}
			}
		});
	}
 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns true for back, so the key is consumed whether or not the menu was opened.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mRoot.getScreenState() == 0)
				mRoot.open();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// onKeyDown never sees back, so back opens the menu here while content covers it;
			// the rest applies with the menu shown.
			if (mRoot.getScreenState() == 0) {
				mRoot.open();
				return true;
			}
			// Example: exitTime 0, back at 10000 ms gives 10000 > 2000, so toast and exitTime
			// becomes 10000. A press at 11500 gives 1500, so the app exits. A press at 12500 gives
			// 2500, so only the toast shows again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序.",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// FROYO and later send the user to the home screen and then end the VM. Older SDKs
				// restart the package instead. The two branches cover every SDK value.
				int sdk_Version = Build.VERSION.SDK_INT;
				if (sdk_Version >= Build.VERSION_CODES.FROYO) {
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);
					System.exit(0);
 
				} else if (sdk_Version < Build.VERSION_CODES.FROYO) {
					ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
					String packageName = this.getPackageName();
					mActivityManager.restartPackage(packageName);
				}
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
 
	/**
	 * Confirm finishes the activity, then kills the process and exits. Cancel only closes the
	 * dialog.
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("要退出系统吗?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DesktopActivity.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The screens are built here, not started, so their own onDestroy never runs: release
		// their bus registrations with this activity.
		for (Object screen : new Object[] { mSueReport, mMyReportList, mHistoryTaskList, mCensusReport }) {
			if (screen != null) {
				EventBus.getDefault().unregister(screen);
			}
		}
	}

	@Override
	public void open() {
		if (mRoot.getScreenState() == 0)
			mRoot.open(); 
	}   
}
