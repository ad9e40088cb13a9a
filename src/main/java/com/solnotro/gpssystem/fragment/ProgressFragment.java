/*
 * Shows the progress records of one workflow item, fetched through SueTaskBLL, in a list.
 * AndroidAnnotations binds the layout, list view and adapter. After views are bound, loadView
 * reads WorkId and FlowCode from the hosting activity's intent, starts the query on a background
 * thread and attaches the adapter. Only a non-empty result reaches SetData, which fills and
 * refreshes the adapter on the UI thread, so otherwise the list stays empty.
 */
package com.solnotro.gpssystem.fragment;

import android.app.Fragment;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.solnotro.gpssystem.adapter.ProgressAdapter;
import com.solnotro.gpssystem.bll.SueTaskBLL;
import com.solnotro.gpssystem.model.ProgressModel;
import com.solnotro.qmcg.R;

import java.util.List;

@EFragment(R.layout.taskprogressfrag)
public class ProgressFragment extends Fragment{
	public static final String TAG = ProgressFragment.class.getSimpleName();
	
	@ViewById(R.id.listView)
	ListView listView;
	
	@Bean
	ProgressAdapter progressAdapter;
	List<ProgressModel> progList = null;
	
	String FK_Flow;
	String WorkId;
	
	SueTaskBLL bll;
	
	@AfterViews
	void loadView() {
		this.WorkId = getActivity().getIntent().getStringExtra(
				"WorkId");
		this.FK_Flow = getActivity().getIntent().getStringExtra(
				"FlowCode");
		bll = new SueTaskBLL(getActivity());
		getProgressList();
		listView.setAdapter(progressAdapter);
	}
	
	 @Background
	 void getProgressList(){
		 progList = bll.GetProcess(FK_Flow,WorkId);
		 if(progList!= null  && progList.size()>0)
		 SetData(progList);
	 }
	 
	 @UiThread
	 void SetData(List<ProgressModel> progList){
		 progressAdapter.initAdapterList(progList);
		 progressAdapter.notifyDataSetChanged();
	 }
	
}
