/*
 * Lists component major types from the local database. Tapping one marks it checked and opens
 * SmallComForCensus with that SueTypeModel. The screen is registered on EventBus from onCreate to
 * onDestroy. It closes itself once a CompontForCensusEvent carries a non-null type list, so a
 * finished subtype choice also removes this screen.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnotro.gpssystem.adapter.SueTypeCheckAdapter;
import com.solnotro.gpssystem.event.CompontForCensusEvent;
import com.solnotro.gpssystem.model.SueTypeModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.qmcg.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 普查上报的部件大类选择，点击打开SmallComForCensus选小类，选完（CompontForCensusEvent）后关闭
 */
public class CompontForCensus extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ListView compontlistview;
	SueTypeCheckAdapter adapter;
	List<SueTypeModel> bigName;
	ImageView compont_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compontforcensus);
		compontlistview = (ListView) findViewById(R.id.suebignamelist);
		compont_back = (ImageView) findViewById(R.id.sueType_back);
		compont_back.setOnClickListener(this);
		// 部件大类
		bigName = new DbHelper(this).getSueTypeList("02");
		// The adapter and bigName share the same list, so a clicked position indexes bigName
		// directly.
		adapter = new SueTypeCheckAdapter(bigName, this);
		compontlistview.setAdapter(adapter);
		compontlistview.setOnItemClickListener(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row is highlighted before the next screen opens.
		adapter.setCheckedId(position);
		adapter.notifyDataSetChanged();
		Intent intent = new Intent(this, SmallComForCensus.class);
		intent.putExtra("SueTypeModel", bigName.get(position));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sueType_back) {
			finish();
		}
	}

	/**
	 * 小类选完后关闭
	 */
	public void onEventMainThread(CompontForCensusEvent event) {
		// An event with a null list leaves this screen open.
		if (event.getSueTypeList() != null) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to, and holding, this finished
		// activity.
		EventBus.getDefault().unregister(this);
	}
}
