/*
 * Contacts screen built for DesktopActivity. Pages of 10 system users load on plain threads
 * through GetUserListBLL and reach the handler. The handler appends each user to userList and a
 * matching Name/OrgName row to rows for the SimpleAdapter. Scrolling to the bottom while
 * canLoadMore is set asks for the next page. A tap looks the user up in the local DbHelper contact
 * table by LogName. It then shows a full-screen dialog that can dial the mobile or desk number,
 * text the mobile, or close.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solnotro.gpssystem.FlipperLayout;
import com.solnotro.gpssystem.bll.GetUserListBLL;
import com.solnotro.gpssystem.model.QueryModel;
import com.solnotro.gpssystem.model.UserDetailsModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.qmcg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
* ClassName:  SystemUserList
* Description (通讯录：系统用户列表，每页10条，滚动到底加载下一页，点击查看详情、拨号、发短信)
*/
public class SystemUserList extends Activity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	private DesktopActivity mActivity;
	private View mUserListView;
	private ImageView mFlip;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	private ListView userListView;
	private ProgressBar mFootBar;
	private TextView mFootTv;
	/**
	 * Kept parallel to rows: both grow in the same loop, so one index names the same user in both
	 * lists.
	 */
	private List<UserDetailsModel> userList = new ArrayList<UserDetailsModel>();
	/**
	 * Row maps for SimpleAdapter, keyed by the same names passed as its from array.
	 */
	private List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
	private SimpleAdapter listAdapter;
	//满10条时才可能有下一页
	Boolean canLoadMore = false;

	/**
	 * Treats every message as a user page. Only what 0 is ever sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List<UserDetailsModel> tempList = (List<UserDetailsModel>) msg.obj;
			int fcount = userList.size();
			// A null result adds nothing. With 10 loaded, size stays 10, which is under 20, so the
			// check below ends paging.
			if (tempList != null) {
				for (UserDetailsModel user : tempList) {
					userList.add(user);
					Map<String, Object> row = new HashMap<String, Object>();
					row.put("Name", user.Name);
					row.put("OrgName", user.OrgName);
					rows.add(row);
				}
				listAdapter.notifyDataSetChanged();
			}
			// With 20 loaded and a full page, size 30 is not under 30, so paging stays on. A page
			// of 7 gives 27, which ends it.
			if (userList.size() < fcount + 10) {
				mFootBar.setVisibility(View.INVISIBLE);
				mFootTv.setText("已加载全部数据");
				canLoadMore = false;
			} else {
				canLoadMore = true;
			}
		}
	};

	public SystemUserList(DesktopActivity activity) {
		mActivity = activity;
		mUserListView = LayoutInflater.from(activity).inflate(R.layout.activity_add_friends, null);
		mFlip = (ImageView) mUserListView.findViewById(R.id.userList_flip);
		mFlip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
		View footView = LayoutInflater.from(activity).inflate(R.layout.listview_footer, null);
		mFootBar = (ProgressBar) footView.findViewById(R.id.listview_foot_progress);
		mFootTv = (TextView) footView.findViewById(R.id.listview_foot_more);
		userListView = (ListView) mUserListView.findViewById(R.id.listView);
		// Added before setAdapter and not selectable, so footer taps never reach onItemClick.
		userListView.addFooterView(footView, null, false);
		// Puts Name in R.id.name and OrgName in R.id.organName for each row.
		listAdapter = new SimpleAdapter(activity, rows, R.layout.activity_group_member_item,
				new String[] { "Name", "OrgName" }, new int[] { R.id.name, R.id.organName });
		userListView.setAdapter(listAdapter);
		userListView.setOnScrollListener(this);
		userListView.setOnItemClickListener(this);
		// The first request covers users 1 to 10.
		loadPage(1);
	}

	/**
	 * 后台获取第start条起的10个用户
	 */
	private void loadPage(int start) {
		final QueryModel model = new QueryModel();
		model.StartIndex = start;
		// 1-based, inclusive range of ten rows. Start 31 gives EndIndex 40.
		model.EndIndex = start + 9;
		new Thread(new Runnable() {
			public void run() {
				handler.obtainMessage(0, new GetUserListBLL(mActivity).getSysUserList(model)).sendToTarget();
			}
		}).start();
	}

	public View getView() {
		return mUserListView;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动且到底部时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
				&& canLoadMore) {
			// Cleared before the request so repeated idle events cannot load the same page twice.
			// The handler sets it again.
			canLoadMore = false;
			// One past the loaded count. For example, 30 loaded asks from 31.
			loadPage(userList.size() + 1);
		}
	}

	/**
	 * 显示登录时同步到本地的联系人详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog uses the local contact record found by the list entry's LogName, not the list
		// model itself.
		final UserDetailsModel contact = new DbHelper(mActivity).getContactModel(userList.get(position).LogName);
		View detailView = LayoutInflater.from(mActivity).inflate(R.layout.userdetailsforcontact, null);
		((TextView) detailView.findViewById(R.id.contactusername)).setText(contact.Name);
		((TextView) detailView.findViewById(R.id.contactorganName)).setText(contact.OrgName);
		((TextView) detailView.findViewById(R.id.contactphoneNumber)).setText(contact.Cellphone);
		((TextView) detailView.findViewById(R.id.contacttelPhone)).setText(contact.Telphone);
		((TextView) detailView.findViewById(R.id.contactemail)).setText(contact.Email);
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar);
		dialog.setContentView(detailView);
		// One listener serves all four buttons. The back button falls to default and dismisses the
		// dialog. After dialing or messaging, the dialog stays open.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.phonecallbtn:
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call itself.
					mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.Cellphone)));
					break;
				case R.id.telcallbtn:
					mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.Telphone)));
					break;
				case R.id.sendmessagebtn:
					// The smsto: URI opens a message composer addressed to the mobile number.
					mActivity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.Cellphone)));
					break;
				default:
					dialog.dismiss();
					break;
				}
			}
		};
		detailView.findViewById(R.id.phonecallbtn).setOnClickListener(listener);
		detailView.findViewById(R.id.telcallbtn).setOnClickListener(listener);
		detailView.findViewById(R.id.sendmessagebtn).setOnClickListener(listener);
		detailView.findViewById(R.id.userdetailscon_back).setOnClickListener(listener);
		dialog.show();
	}
}
