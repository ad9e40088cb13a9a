/*
 * Shows the signed-in user's history task reports in a pull-to-refresh list, fetched ten rows at a
 * time by HistoryTasiListThread workers that report back through handlerhistory. The constructor
 * inflates the layout, wires the footer, adapter and listeners, and requests rows 1 to 10. The
 * handler treats Get_History_TaskListOne as a fresh first page that replaces the list and
 * Get_History_TaskListTwo as a further page that is appended. Scrolling to the end, a QueryEvent
 * and a pull refresh all reuse or rebuild modelhistory and start a new worker. canLoadMore decides
 * whether reaching the end may request another page.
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
import com.solnotro.gpssystem.thread.HistoryTasiListThread;
import com.solnotro.gpssystem.util.HandlerMessage;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.qmcg.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//历史任务单页面
public class HistoryTaskList extends Activity implements AbsListView.OnScrollListener,PullRefreshListView.OnRefreshListener {

	private FlipperLayout.OnOpenListener mOnOpenListener;
	private DesktopActivity mActivity;
	private ImageView mFlip;
	View rootView;
	
	public static final int INDEX=0;
	QueryBLL bll;
	PullRefreshListView historytask_listview;
	/**
	 * Paging gate: set true only when a full page of ten arrives, and cleared before a next-page
	 * request so later idle events cannot start a second worker for the same page.
	 */
	Boolean canLoadMore=false;
	DataForProject dataforProject;
	private View listFootView;
	private ProgressBar mFootBar;
	private TextView mFootTv;
	List<SueReportModel> mySueList;
	MyReportSueListAdapter listAdapter;
	private LinearLayout mNoDataLl;
	private LinearLayout loadingMiddle;
	private LinearLayout titleLayout;
	private ImageView historylist_query;
	QueryModel modelhistory;
	public HistoryTaskList(DesktopActivity activity) {
		
		mActivity = activity;
		rootView = LayoutInflater.from(activity).inflate(R.layout.historytasklist, null);
		mFlip = (ImageView)rootView.findViewById(R.id.myreport_flip);	
		historytask_listview=(PullRefreshListView)rootView.findViewById(R.id.historylistview);
		historytask_listview.setonRefreshListener(this);
        setListener();
        dataforProject = new DataForProject(activity);
        listFootView = LayoutInflater.from(activity).inflate(
				R.layout.listview_footer, null);
		mFootBar = (ProgressBar) listFootView
				.findViewById(R.id.listview_foot_progress);
		mFootTv = (TextView) listFootView.findViewById(R.id.listview_foot_more);
		// The footer carries the "loading"/"all loaded" status and is not selectable; it is added
		// before setAdapter, which older ListView versions require for footers to appear.
		historytask_listview.addFooterView(listFootView, null, false);
		historytask_listview.setOnScrollListener(this);
		mySueList =new ArrayList<SueReportModel>();
		listAdapter=new MyReportSueListAdapter(mySueList,activity);
		historytask_listview.setAdapter(listAdapter);
		mNoDataLl = (LinearLayout)rootView.findViewById(R.id.no_data);
		loadingMiddle = (LinearLayout)rootView.findViewById(R.id.loading_middle);
		titleLayout = (LinearLayout)rootView.findViewById(R.id.patrol_top_ll);
		historylist_query=(ImageView)rootView.findViewById(R.id.historylist_query);
		
		// First request covers rows 1 to 10 for the saved login name; the same object is later
		// mutated for paging and filtering.
		modelhistory=new QueryModel();
		modelhistory.StartIndex=1;
		modelhistory.EndIndex=10;
		modelhistory.LogName=dataforProject.getUserLoginName();
		Thread thread=new Thread(new HistoryTasiListThread(activity,
				handlerhistory,modelhistory));
		thread.start();
		// Registration lets onEventMainThread receive QueryEvent posts; onDestroy undoes it.
		EventBus.getDefault().register(this);
		
		historylist_query.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent();
				intent.setClass(mActivity,TaskQuery.class);
				mActivity.startActivity(intent);
			}
		});
	}
	private void setListener() {
		mFlip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnOpenListener != null){					
			    	mOnOpenListener.open();	
			    }
			}
		});
	}
	
	public View getView(){return rootView;}
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener){
		mOnOpenListener = onOpenListener;
	}
	/**
	 * Created during construction, so it is bound to the constructing thread's looper; worker
	 * results are delivered there, where the views can be changed.
	 */
	private Handler handlerhistory=new Handler(){

		@Override
		public void handleMessage( Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerMessage.Get_History_TaskListOne:
				
					 @SuppressWarnings("unchecked")
					 List<SueReportModel> tempList = (List<SueReportModel>) msg.obj;
					 titleLayout.setVisibility(View.GONE);
					 loadingMiddle.setVisibility(View.VISIBLE);
					 mNoDataLl.setVisibility(View.GONE);
					 mFootBar.setVisibility(View.VISIBLE);
					 mFootTv.setText("加载中...");
					 // A first page replaces mySueList instead of appending, so a refresh or new
					 // filter never mixes old rows with new ones.
					 if (tempList != null && tempList.size() > 0) {
						 mySueList.clear();
						for (int i = 0; i < tempList.size(); i++) {
							mySueList.add(tempList.get(i));
						}
						listAdapter.setList(mySueList);	
						listAdapter.notifyDataSetChanged();
						historytask_listview.setSelection(INDEX);
						historytask_listview.onRefreshComplete();
						mNoDataLl.setVisibility(View.GONE);
						loadingMiddle.setVisibility(View.GONE);
						// A first page with fewer than ten rows is the whole result: for example 7
						// rows shows "已加载全部数据" and stops paging.
						if (listAdapter.getCount()<10) {
							mFootBar.setVisibility(View.INVISIBLE);
						    mFootTv.setText("已加载全部数据");
						    canLoadMore=false;
						}else {
							canLoadMore=true;
						}
					 }else {
						 historytask_listview.onRefreshComplete();
						 titleLayout.setVisibility(View.GONE);
						 loadingMiddle.setVisibility(View.GONE);
						 mNoDataLl.setVisibility(View.VISIBLE);
					 }
				
				break;
			case HandlerMessage.Get_History_TaskListTwo:
				
					// The count is taken before appending so the check below measures only this
					// page: 20 rows plus 4 new gives 24 < 30, so paging stops; a null or empty
					// page also stops it because the count stays at 20.
					int fcount = listAdapter.getCount();
					@SuppressWarnings("unchecked")
					List<SueReportModel> nextPage = (List<SueReportModel>)msg.obj;
					if (nextPage != null && nextPage.size() > 0) {
						for (int i = 0; i < nextPage.size(); i++) {
							mySueList.add(nextPage.get(i));
						}
						listAdapter.setList(mySueList);
						listAdapter.notifyDataSetChanged();						
					}
					if (listAdapter.getCount()<fcount+10) {
						mFootBar.setVisibility(View.INVISIBLE);
					    mFootTv.setText("已加载全部数据");
					    canLoadMore=false;
					}else {
						canLoadMore=true;
					}
					
				
				break;
			}
		}
		
	};
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acting only when scrolling settles limits this to one check per scroll rather than one
		// per frame.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			//滚到最后一行时加载下一页
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				if (canLoadMore) {
					canLoadMore = false;
					// The next window runs from the last visible list position to ten beyond it,
					// for example position 11 requests 11 to 21, keeping any filters already in
					// modelhistory.
					modelhistory.StartIndex=view.getLastVisiblePosition();
					modelhistory.EndIndex=view.getLastVisiblePosition()+10;
					Thread thread=new Thread(new HistoryTasiListThread(mActivity,handlerhistory,modelhistory));
					thread.start();
				}	
			}
			// Pull-to-refresh is enabled only while the top row is visible, so a downward drag
			// mid-list just scrolls.
			if(view.getFirstVisiblePosition() != 0){
				historytask_listview.isRefreshable = false;
			}else{
				historytask_listview.isRefreshable = true;
			}	
		}
		
	}
	/**
	 * Content and position filters are cleared when the event leaves them empty, but empty start
	 * or end times keep their previous values; LogName stays, and the query restarts at rows 1 to
	 * 10.
	 */
	public void onEventMainThread(QueryEvent event) {
	
		if(!StringUtil.isEmpty(event.getQueryContent())){
			modelhistory.Content=event.getQueryContent();
		}else {
			modelhistory.Content="";
		}
		if(!StringUtil.isEmpty(event.getQueryPosition())){
			modelhistory.Position=event.getQueryPosition();
		}else {
			modelhistory.Position="";
		}
		if (!StringUtil.isEmpty(event.getQueryStartTime())) {
			modelhistory.StartTime=event.getQueryStartTime();
		}
		if (!StringUtil.isEmpty(event.getQueryEndTime())) {
			modelhistory.EndTime=event.getQueryEndTime();
		}
		modelhistory.StartIndex=1;
		modelhistory.EndIndex=10;
		Thread thread=new Thread(new HistoryTasiListThread(mActivity,handlerhistory,modelhistory));
		thread.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onRefresh() {
		// A fresh model drops every filter set through QueryEvent; later paging mutates this new
		// object.
		modelhistory=new QueryModel();
		modelhistory.StartIndex=1;
		modelhistory.EndIndex=10;
		modelhistory.LogName=dataforProject.getUserLoginName();
		Thread thread=new Thread(new HistoryTasiListThread(mActivity,
				handlerhistory,modelhistory));
		thread.start();
	}

}
