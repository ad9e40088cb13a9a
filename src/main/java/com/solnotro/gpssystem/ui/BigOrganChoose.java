/*
 * Shows the first-level organizations read from the local database as a list, and on a tap marks
 * that row and opens SmallOrganChoose with the chosen OrganModel as a serializable extra. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so onEventMainThread
 * can close it once an OrganChooseEvent with a non-empty organization list is posted, ending the
 * two-level pick. The back image finishes the screen with the same slide animation that is used
 * when moving forward.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnotro.gpssystem.adapter.BigOrganChooseAdapter;
import com.solnotro.gpssystem.event.OrganChooseEvent;
import com.solnotro.gpssystem.model.OrganModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.qmcg.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/***
* ClassName:  BigOrganChoose
* Description 选择单位的一级单位列表
*/
public class BigOrganChoose extends Activity  implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	ListView bigorganlistview;
	//设置一个自定义的adapter
	BigOrganChooseAdapter bigorganlistAdapter;
	
	/**
	 * Rows of the list line up with adapter positions, so onItemClick can look up the tapped model
	 * by its position.
	 */
	List<OrganModel> organList;
	ImageView bigOrgan_back;
	//添加数据库
	DbHelper helper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bigorganlist);
		initView();
		//注册事件总线
		EventBus.getDefault().register(this); 
	}

	public void initView() {
		bigorganlistview = (ListView) findViewById(R.id.bigorganlistview);
		//获取选择责任单位布局
		
		bigOrgan_back = (ImageView) findViewById(R.id.bigOrgan_back);
		bigOrgan_back.setOnClickListener(this);
		
		//获取数据库控制类并获取所有一级单位信息
		helper = new DbHelper(this);
		// "01" is the argument handed to getOrganList to fetch this top-level list.
		organList = helper.getOrganList("01");
		//获取适配器并绑定到单位列表
		bigorganlistAdapter = new BigOrganChooseAdapter(organList, this);
		bigorganlistview.setAdapter(bigorganlistAdapter);
		bigorganlistview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		//标记选中项
		bigorganlistAdapter.setCheckedId(position);
		// Redraws the list so the checked mark shows on the tapped row before the next screen
		// opens.
		bigorganlistAdapter.notifyDataSetChanged();
		
		Intent intent = new Intent();
		intent.setClass(this, SmallOrganChoose.class);
		Bundle mBundle = new Bundle();
		//获取这个一级单位下所有二级信息
		mBundle.putSerializable("OrganModel",organList.get(position));
		intent.putExtras(mBundle); 
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
		
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bigOrgan_back:
			this.finish();
			overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void onEventMainThread(OrganChooseEvent event)
	{
		// A null or empty list leaves this screen open, so going back from the second level
		// returns here.
		if(event.getOrganList()!=null&&event.getOrganList().size()>0)
		{
			//选择完成，关闭
			this.finish();
		}
	}
	

}
