/*
 * Shows the signed-in user's own reports in a pull-to-refresh list that pages ten rows at a time.
 * It is built with a DesktopActivity and hands its inflated view out through getView. Each request
 * runs GetMyReportThread on a new thread with the shared QueryModel. Results come back through the
 * handler, which fills mySueList, the list the adapter was built with. Scrolling to the end asks
 * for the next window, while a pull-down or a QueryEvent asks for the first window again.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnotro.gpssystem.FlipperLayout;
import com.solnotro.gpssystem.adapter.MyReportSueListAdapter;
import com.solnotro.gpssystem.bll.QueryBLL;
import com.solnotro.gpssystem.common.DataForProject;
import com.solnotro.gpssystem.common.PullRefreshListView;
import com.solnotro.gpssystem.event.QueryEvent;
import com.solnotro.gpssystem.model.QueryModel;
import com.solnotro.gpssystem.model.SueReportModel;
import com.solnotro.gpssystem.thread.GetMyReportThread;
import com.solnotro.gpssystem.util.HandlerMessage;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.qmcg.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyReportList extends Activity implements AbsListView.OnScrollListener,PullRefreshListView.OnRefreshListener {

	private ImageView mFlip;
	View rootView;
	PullRefreshListView myreport_listview;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	public final static int INDEX = 0;// 索引
	DataForProject dataforProject;
	private LayoutInflater mInflater;
	private View listFootView;
	/**
	 * The same list object the adapter is built with; the handler clears and refills it in place
	 * rather than replacing it, so the adapter keeps pointing at the current rows.
	 */
	List<SueReportModel> mySueList;
	/**
	 * Starts false so no load-more request can fire before the first page is shown; the handler
	 * sets it from each page's size, and onScrollStateChanged clears it before asking for more.
	 */
	Boolean canLoadMore = false;
	MyReportSueListAdapter listAdapter;
	private ProgressBar mFootBar;
	private TextView mFootTv;
	private LinearLayout mNoDataLl;
	private LinearLayout loadingMiddle;
	private LinearLayout titleLayout;
	ImageView myreport_query;
	QueryBLL bll;
	/**
	 * Request window and filters shared by every request: scrolling moves its indexes, a
	 * QueryEvent changes its filters, and onRefresh swaps in a new one.
	 */
	QueryModel model;
	private DesktopActivity mActivity;

	public MyReportList(DesktopActivity activity) {
		mActivity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.myreportlist, null);
        mFlip=(ImageView) rootView.findViewById(R.id.myreport_flip);
		myreport_listview = (PullRefreshListView) rootView
				.findViewById(R.id.myreportlist);
		setListener();
		dataforProject = new DataForProject(activity);
		mInflater = LayoutInflater.from(activity);
		this.listFootView = mInflater.inflate(R.layout.listview_footer, null);
		mFootBar = (ProgressBar) listFootView
				.findViewById(R.id.listview_foot_progress);
		mFootTv = (TextView) listFootView.findViewById(R.id.listview_foot_more);
		this.myreport_query = (ImageView) rootView.findViewById(R.id.myreport_query);
		// 为ListView添加底部的加载进度条
		myreport_listview.addFooterView(listFootView, null, false);
		myreport_listview.setOnScrollListener(this);
		mySueList = new ArrayList<SueReportModel>();
		listAdapter = new MyReportSueListAdapter(mySueList, activity);
		myreport_listview.setonRefreshListener(this);
		// Set after addFooterView above, since older Android versions need footers added before
		// the adapter.
		myreport_listview.setAdapter(listAdapter);
		this.mNoDataLl = (LinearLayout) rootView.findViewById(R.id.no_data);
		this.loadingMiddle = (LinearLayout) rootView
				.findViewById(R.id.loading_middle);
		this.titleLayout = (LinearLayout) rootView
				.findViewById(R.id.patrol_top_ll);
		model = new QueryModel();
		// The first window is rows 1 to 10, the same ten-row page size the handler tests against
		// when deciding whether more rows remain.
		model.StartIndex = 1;
		model.EndIndex = 10;
		model.LogName = dataforProject.getUserLoginName();
		// The handler field is already set here, because instance field initializers run before
		// the constructor body.
		Thread thread = new Thread(new GetMyReportThread(activity, handler,
				model));
		thread.start();
		myreport_query.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, TaskQuery.class);
				mActivity.startActivity(intent);
			}
		});
		// Needed so onEventMainThread receives QueryEvent. DesktopActivity unregisters it in its
		// onDestroy.
		EventBus.getDefault().register(this);
	}
	private void setListener() {
		mFlip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
	}
	/**
	 * Returns the root view
	 * @return
	 */
	public View getView() {
        return rootView;
	}
	
	/**
	 * Add a listener for open action
	 * @param onOpenListener
	 */
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that builds this
	 * object; worker threads post results here so list and view changes run on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Get_MyReport_SueOne is a first page or a refresh, and it replaces the list. Fewer
			// than 10 rows means nothing more to load. A null or empty result shows the no-data
			// view and keeps the old rows.
			case HandlerMessage.Get_MyReport_SueOne:
				// 第一次，加载listview
				List<SueReportModel> tempList = (List<SueReportModel>) msg.obj;
				titleLayout.setVisibility(View.GONE);
				loadingMiddle.setVisibility(View.VISIBLE);
				mNoDataLl.setVisibility(View.GONE);
				mFootBar.setVisibility(View.VISIBLE);
				mFootTv.setText("加载中...");
				// Worked case, if the adapter counts rows: 7 returned gives 7 < 10, so the footer
				// reads all loaded and load-more stays off; exactly 10 turns it on.
				if (tempList != null && tempList.size() > 0) {
					mySueList.clear();
					for (int i = 0; i < tempList.size(); i++) {
						mySueList.add(tempList.get(i));
					}
					listAdapter.setList(mySueList);
					listAdapter.notifyDataSetChanged();
					// Scrolls back to row INDEX, which is 0, after a fresh first page.
					myreport_listview.setSelection(INDEX);
					myreport_listview.onRefreshComplete();
					mNoDataLl.setVisibility(View.GONE);
					loadingMiddle.setVisibility(View.GONE);
					if (listAdapter.getCount() < 10) {
						mFootBar.setVisibility(View.INVISIBLE);

						mFootTv.setText("已加载全部数据");

						canLoadMore = false;
					} else {
						
						canLoadMore = true;
					}
				} else {
					// The pull state is ended here as well, so both outcomes finish the refresh.
					myreport_listview.onRefreshComplete();
					titleLayout.setVisibility(View.GONE);
					loadingMiddle.setVisibility(View.GONE);
					mNoDataLl.setVisibility(View.VISIBLE);
				}
				break;
			case HandlerMessage.Get_MyReport_SueTwo:
				// 加载更更多
				int fcount = listAdapter.getCount();
				List<SueReportModel> nextPage = (List<SueReportModel>) msg.obj;
				if (nextPage != null && nextPage.size() > 0) {
					for (int i = 0; i < nextPage.size(); i++) {
						mySueList.add(nextPage.get(i));
					}
					// 添加到数据集，通知listview改变
					listAdapter.setList(mySueList);
					listAdapter.notifyDataSetChanged();
				}
				
				// A short or empty page ends paging: from 10 rows, a page of 7 gives 17 < 20, so
				// the footer reads all loaded; a page of 10 gives 20 and paging goes on. A null
				// page also ends paging.
				if (listAdapter.getCount() < fcount + 10) {
					mFootBar.setVisibility(View.INVISIBLE);

					mFootTv.setText("已加载全部数据");

					canLoadMore = false;
				} else {

					canLoadMore = true;
				}
				
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Acts only once scrolling stops, so one fling sends at most one request.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The last row is the footer added in the constructor, so this fires when the footer
			// comes into view.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& canLoadMore) {
				// 加载更多
				canLoadMore = false;
				// The window starts at the last visible position and spans ten more; for example,
				// last visible 11 asks for 11 to 21. The model is shared, so filters from a
				// QueryEvent carry into the next page.
				model.StartIndex = view.getLastVisiblePosition();
				model.EndIndex = view.getLastVisiblePosition() + 10;
				Thread thread = new Thread(new GetMyReportThread(
						mActivity, handler, model));
				thread.start();
			}
			// Pull-to-refresh is allowed only while the list shows its top row.
			if (view.getFirstVisiblePosition() != 0) {
				myreport_listview.isRefreshable = false;
			} else {
				myreport_listview.isRefreshable = true;
			}
		}
	}
	/**
	 * Called on the main thread for each posted QueryEvent. Content and position are reset to
	 * empty when the event leaves them empty, but an empty start or end time keeps the value from
	 * the previous query.
	 */
	public void onEventMainThread(QueryEvent event) {
		if (!StringUtil.isEmpty(event.getQueryContent())) {
			model.Content = event.getQueryContent();
		}else {
			model.Content = "";
		}
		if (!StringUtil.isEmpty(event.getQueryPosition())) {
			model.Position = event.getQueryPosition();
		}else {
			model.Position = "";
		}
		if (!StringUtil.isEmpty(event.getQueryStartTime())) {
			model.StartTime = event.getQueryStartTime();
		}
		if (!StringUtil.isEmpty(event.getQueryEndTime())) {
			model.EndTime = event.getQueryEndTime();
		}
		// Goes back to the first ten-row window so filtered results start from the top.
		model.StartIndex = 1;
		model.EndIndex = 10;
		Thread thread = new Thread(new GetMyReportThread(mActivity, handler,
				model));
		thread.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onRefresh() {
		// A new model means Content, Position and the times from an earlier QueryEvent are not
		// copied over; later pages also use this new model.
		model = new QueryModel();
		model.StartIndex = 1;
		model.EndIndex = 10;
		model.LogName = dataforProject.getUserLoginName();
		Thread thread = new Thread(new GetMyReportThread(mActivity, handler,
				model));
		thread.start();
	}
}
