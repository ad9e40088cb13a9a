/*
 * Shows the current user's census tasks as a paged list, ten rows at a time. The constructor
 * inflates the view and adds a footer before setting the adapter. It then starts a
 * CensusTaskThread for rows 1 to 10 with the handler. The handler treats message what 0 as a first
 * page that replaces the list, and what 1 as a further page to append. Scrolling to the footer
 * while the list is idle requests the next range. canLoadMore is cleared before each request and
 * set again only when a full page of ten arrives, so no second request starts while one runs or
 * after a short page.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnotro.gpssystem.FlipperLayout;
import com.solnotro.gpssystem.adapter.CensusTaskListAdapter;
import com.solnotro.gpssystem.common.DataForProject;
import com.solnotro.gpssystem.model.CensusTaskModel;
import com.solnotro.gpssystem.model.QueryModel;
import com.solnotro.gpssystem.thread.CensusTaskThread;
import com.solnotro.qmcg.R;

import java.util.ArrayList;
import java.util.List;

/***
* ClassName:  CensusTaskList
* Description (普查任务)
*/
public class CensusTaskList extends Activity implements AbsListView.OnScrollListener{
	
	private View mCensusView;
	private ImageView mFlip;
	private ImageView mEdit;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	private Context mContext;
	private CensusTaskListAdapter listAdapter;
	private View firstFootView;
	private ListView census_lv;
	/**
	 * Backing list for the adapter; both message cases fill it in place and then hand it to
	 * setList again.
	 */
	private List<CensusTaskModel> first_list;

	TextView firstcurrentPageView;
	TextView secondcurrentPageView;
	TextView  thridcurrentPageView;

	private QueryModel model;
	
	/**
	 * False until a first page of at least ten rows arrives, false while a next-page request runs,
	 * and false for good once a short page comes in.
	 */
	Boolean canLoadMore = false;
	private LinearLayout mNoDataLl;
	private ProgressBar mFootBar;
	private TextView mFootTv;
	DataForProject dataForProject;
	private LinearLayout loadingMiddle;
	private LinearLayout titleLayout;
	
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				List<CensusTaskModel> firstPage = (List<CensusTaskModel>) msg.obj;
				// Loading state is shown first; the branches below then switch to the empty panel
				// or to the filled list.
				titleLayout.setVisibility(View.GONE);
				loadingMiddle.setVisibility(View.VISIBLE);
				mNoDataLl.setVisibility(View.GONE);
				mFootBar.setVisibility(View.VISIBLE);
				mFootTv.setText("加载中...");
				// A null or empty first page shows the no-data panel and leaves canLoadMore false.
				if (null == firstPage || firstPage.size() <= 0) {
					titleLayout.setVisibility(View.GONE);
					loadingMiddle.setVisibility(View.GONE);
					mNoDataLl.setVisibility(View.VISIBLE);
				} else 
				{
					firstcurrentPageView.setText("14");
				
					// Clearing before copying makes message 0 a replace, not an append.
					first_list.clear();
					
					for (int i = 0; i < firstPage.size(); i++) {
						first_list.add(firstPage.get(i));
					}

					listAdapter.setList(first_list);
					listAdapter.notifyDataSetChanged();
					census_lv.setSelection(0);
					mNoDataLl.setVisibility(View.GONE);
					loadingMiddle.setVisibility(View.GONE);
					// Fewer than ten rows means the first page was short, so the footer switches
					// to the all-loaded text and paging stops.
					if(listAdapter.getCount()<10)
					{
						mFootBar.setVisibility(View.INVISIBLE);
						mFootTv.setText("已加载全部数据");
				    	canLoadMore = false;
					}
					else
					{
						canLoadMore = true;
					}
					
				}

				break;
			
			case 1:
				// Row count before appending, used below to tell whether this page was full.
				int fcount = listAdapter.getCount();
				List<CensusTaskModel> nextPage = (List<CensusTaskModel>) msg.obj;
				if (nextPage.size() > 0) {
					for (int i = 0; i < nextPage.size(); i++) {
						first_list.add(  nextPage.get(i));
					}
					listAdapter.setList(first_list);
					listAdapter.notifyDataSetChanged();
				}
				// Example: with 10 rows loaded, fcount is 10. A page of 10 gives 20, which is not
				// below 20, so paging stays on. A page of 4 gives 14 and turns it off, and so does
				// an empty page.
				if(listAdapter.getCount()<fcount+10)
				{
					mFootBar.setVisibility(View.INVISIBLE);
					mFootTv.setText("已加载全部数据");
			    	canLoadMore = false;
				}
				else
				{
					canLoadMore = true;
				}
				break;
			
					}
		}
	};

	
	public CensusTaskList(Context context) {
		this.mContext = context;
		mCensusView = LayoutInflater.from(context).inflate( R.layout.censustasklist, null);
		findViewById();
		setListener();
		dataForProject = new DataForProject(context);
		init();
		
		
		firstFootView = LayoutInflater.from(mContext).inflate(R.layout.listview_footer, null);
		mFootBar=(ProgressBar) firstFootView.findViewById(R.id.listview_foot_progress);
		mFootTv=(TextView) firstFootView.findViewById(R.id.listview_foot_more);
		census_lv = (ListView) mCensusView.findViewById(R.id.census_lv);
		census_lv.addFooterView(firstFootView,null,false); //添加底部视图  必须在setAdapter前
		census_lv.setOnScrollListener(this);//绑定滚动事件,完成增量刷新
		
		first_list = new ArrayList<CensusTaskModel>();
		listAdapter = new CensusTaskListAdapter(first_list,mContext);
		census_lv.setAdapter(listAdapter);
		mNoDataLl = (LinearLayout) mCensusView.findViewById(R.id.no_data);
		loadingMiddle = (LinearLayout) mCensusView.findViewById(R.id.loading_middle);
		titleLayout = (LinearLayout) mCensusView.findViewById(R.id.patrol_top_ll);
		
		//一进入展示第一次加载
		model = new QueryModel();
		// The first request covers rows 1 to 10, matching the page size of ten used by the
		// handler's checks.
		model.StartIndex = 1;
		model.EndIndex = 10;
		model.LogName = dataForProject.getUserLoginName();
		Thread thread = new Thread(new CensusTaskThread(context, handler,model));
		thread.start();
	}

	public void init() {
		firstcurrentPageView = (TextView) mCensusView.findViewById(R.id.currentPage);
	}


	private void findViewById() {
		mFlip = (ImageView) mCensusView.findViewById(R.id.message_flip);
		mEdit = (ImageView) mCensusView.findViewById(R.id.tasklist_query);
	}

	private void setListener() {
		mFlip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}

		});
		mEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
	}

	public View getView() {
		// Makes the query button visible each time the view is fetched.
		mEdit.setVisibility(View.VISIBLE);
		return mCensusView;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
    	// 当不滚动时
        if (scrollState == SCROLL_STATE_IDLE) {
            // 判断是否滚动到底部
            if (view.getLastVisiblePosition() == view.getCount() - 1&&canLoadMore) {
            	// Cleared at once so that another idle scroll to the bottom cannot start a
            	// duplicate request before the handler answers.
            	canLoadMore = false;
            	model = new QueryModel();
        		model.StartIndex = view.getLastVisiblePosition() + 1;//末位是底部视图，其位置即已加载条数
        		// Example: with 10 rows plus the footer, the last visible position is 10, so the
        		// request asks for rows 11 to 20.
        		model.EndIndex = view.getLastVisiblePosition()+10;
        		model.LogName = dataForProject.getUserLoginName();
        		new Thread(new CensusTaskThread(mContext, handler, model)).start();
            }
        }
		
	}

}
