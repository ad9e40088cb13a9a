/*
 * Builds the notice screen shown inside DesktopActivity. The constructor inflates the layout,
 * attaches a footer and requests the first page. Pages of 10 are fetched through AnnouncementBLL
 * on plain threads and come back to the handler as message 0, which appends them to the list the
 * adapter shows. Scrolling to the bottom while canLoadMore is set requests the page after the
 * loaded count. Tapping a row fetches that notice by Code on another thread. It comes back as
 * message 1, which opens a full-screen detail dialog.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnotro.gpssystem.FlipperLayout;
import com.solnotro.gpssystem.adapter.AnnouncementAdapter;
import com.solnotro.gpssystem.bll.AnnouncementBLL;
import com.solnotro.gpssystem.model.AnnouncementModel;
import com.solnotro.gpssystem.model.QueryModel;
import com.solnotro.qmcg.R;

import java.util.ArrayList;
import java.util.List;

/***
* ClassName:  AnnouncementList
* Description (通知消息：每页10条，滚动到底加载下一页，点击查看详情)
*/
public class AnnouncementList extends Activity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	private DesktopActivity mActivity;
	private View mAnnounceView;
	private ImageView mFlip;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	private ListView announceListView;
	private ProgressBar mFootBar;
	private TextView mFootTv;
	private LinearLayout mNoDataLl;
	private LinearLayout loadingMiddle;
	/**
	 * Backing list handed to AnnouncementAdapter. The handler appends to it, and the scroll and
	 * click callbacks read its size and items.
	 */
	private List<AnnouncementModel> announceList = new ArrayList<AnnouncementModel>();
	private AnnouncementAdapter listAdapter;
	//满10条时才可能有下一页
	Boolean canLoadMore = false;

	/**
	 * Created without a Looper argument, so it binds to the thread that builds this object.
	 * Messages from the loader threads are handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 列表一页
				List<AnnouncementModel> tempList = (List<AnnouncementModel>) msg.obj;
				// Size before appending, used below to count how many rows this page added.
				int fcount = announceList.size();
				announceList.addAll(tempList);
				listAdapter.notifyDataSetChanged();
				loadingMiddle.setVisibility(View.GONE);
				// The empty-state view shows only when no notice has been loaded at all.
				mNoDataLl.setVisibility(announceList.isEmpty() ? View.VISIBLE : View.GONE);
				// A short page means the end. With 10 loaded and a page of 4, size 14 is under 20,
				// so the footer shows all loaded and paging stops. A full page gives 20, which is
				// not under 20, so another load is allowed.
				if (announceList.size() < fcount + 10) {
					mFootBar.setVisibility(View.INVISIBLE);
					mFootTv.setText("已加载全部数据");
					canLoadMore = false;
				} else {
					canLoadMore = true;
				}
				break;
			case 1:// 通知详情
				// A detail fetch that returns null is ignored and no dialog opens.
				if (msg.obj != null) {
					showDetails((AnnouncementModel) msg.obj);
				}
				break;
			}
		}
	};

	public AnnouncementList(DesktopActivity activity) {
		mActivity = activity;
		mAnnounceView = LayoutInflater.from(activity).inflate(R.layout.announcelist, null);
		mFlip = (ImageView) mAnnounceView.findViewById(R.id.annoucelist_flip);
		mFlip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
		mNoDataLl = (LinearLayout) mAnnounceView.findViewById(R.id.announce_no_data);
		loadingMiddle = (LinearLayout) mAnnounceView.findViewById(R.id.announce_loading_middle);
		View footView = LayoutInflater.from(activity).inflate(R.layout.listview_footer, null);
		mFootBar = (ProgressBar) footView.findViewById(R.id.listview_foot_progress);
		mFootTv = (TextView) footView.findViewById(R.id.listview_foot_more);
		announceListView = (ListView) mAnnounceView.findViewById(R.id.announcelistview);
		// The footer is added before setAdapter, which older Android versions require. It is also
		// not selectable, so taps on it do not reach onItemClick.
		announceListView.addFooterView(footView, null, false);
		listAdapter = new AnnouncementAdapter(announceList, activity);
		announceListView.setAdapter(listAdapter);
		announceListView.setOnScrollListener(this);
		announceListView.setOnItemClickListener(this);
		// The first request covers items 1 to 10.
		loadPage(1);
	}

	/**
	 * 后台获取第start条起的10条通知
	 */
	private void loadPage(int start) {
		// Indexes are 1-based and inclusive. Start 11 gives EndIndex 20, which is ten rows.
		final QueryModel model = new QueryModel();
		model.StartIndex = start;
		model.EndIndex = start + 9;
		new Thread(new Runnable() {
			public void run() {
				handler.obtainMessage(0, new AnnouncementBLL(mActivity).getAnnounceList(model)).sendToTarget();
			}
		}).start();
	}

	public View getView() {
		return mAnnounceView;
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
			// Cleared before the request so repeated idle events at the bottom cannot start a
			// second load of the same page. The handler sets it again.
			canLoadMore = false;
			// The next start is one past what is loaded. For example, 20 loaded gives start 21.
			loadPage(announceList.size() + 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes announceList directly because there is no header view.
		final String code = announceList.get(position).Code;
		new Thread(new Runnable() {
			public void run() {
				handler.obtainMessage(1, new AnnouncementBLL(mActivity).getAnnounceModel(code)).sendToTarget();
			}
		}).start();
	}

	private void showDetails(AnnouncementModel notice) {
		View detailView = LayoutInflater.from(mActivity).inflate(R.layout.announcementdetails, null);
		((TextView) detailView.findViewById(R.id.announceTitle)).setText(notice.Title);
		((TextView) detailView.findViewById(R.id.announceCreator)).setText(notice.Creator);
		((TextView) detailView.findViewById(R.id.announceContent)).setText(notice.Content);
		// Theme_Light_NoTitleBar makes the dialog cover the screen with no title bar.
		final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar);
		dialog.setContentView(detailView);
		// The back button only dismisses the dialog.
		detailView.findViewById(R.id.announcedetails_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
