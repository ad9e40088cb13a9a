/*
 * Second step of a two-level type picker: it lists the sub-types stored under the parent type
 * passed in the intent and reports the chosen pair back over EventBus. The parent arrives as the
 * SueTypeModel extra, and its Code selects children through DbHelper.getSueTypeList. A row tap
 * posts a CompontForCensusEvent holding the parent, then the child, before closing the screen.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnotro.gpssystem.adapter.SueTypeSmallCheckAdapter;
import com.solnotro.gpssystem.event.CompontForCensusEvent;
import com.solnotro.gpssystem.model.SueTypeModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.qmcg.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SmallComForCensus extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView suesmalllist;
	DbHelper helper;
	SueTypeModel sueTypeModel;//由部件选取页面传递的大类事件对象  大类名
	SueTypeSmallCheckAdapter adapter;
	List<SueTypeModel> smallName;//过滤后父节点为大类名的所有小类事件集合 小类名
	List<SueTypeModel> resultList;//结果集 两个集合大类 小类名
	ImageView samllsueType_back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smalltypechoose);
		suesmalllist = (ListView) this.findViewById(R.id.suesmallname);
		helper = new DbHelper(SmallComForCensus.this);
		// 设置取值 得到dbhelper
		sueTypeModel = (SueTypeModel) this.getIntent().getSerializableExtra(
				"SueTypeModel");
		samllsueType_back = (ImageView) this.findViewById(R.id.samllsueType_back);
		samllsueType_back.setOnClickListener(this);
		suesmalllist.setOnItemClickListener(this);
		smallName = new ArrayList<SueTypeModel>();
		resultList = new ArrayList<SueTypeModel>();
		// The intent must carry a SueTypeModel extra, since Code is read without a null check; an
		// empty code leaves the list empty.
		if (!StringUtil.isEmpty(sueTypeModel.Code)) {
			smallName = helper.getSueTypeList(sueTypeModel.Code);
		}
		adapter = new SueTypeSmallCheckAdapter(smallName, SmallComForCensus.this);
		suesmalllist.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Parent sits at index 0 and the chosen sub-type at index 1; finish follows straight away,
		// so one tap gives one pair.
		resultList.add(sueTypeModel);
		resultList.add(smallName.get(position));
		EventBus.getDefault().post(new CompontForCensusEvent(resultList));
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.samllsueType_back:
				this.finish();
				// Called after finish so the closing uses the right-slide animations.
				overridePendingTransition(R.anim.push_right_out,
						R.anim.push_right_in);
				break;
	
			default:
				break;
		}
	}
}
