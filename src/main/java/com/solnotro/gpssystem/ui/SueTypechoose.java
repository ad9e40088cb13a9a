/*
 * First step of choosing a case type. A radio group switches the list between the categories
 * DbHelper returns for "01" and for "02". Tapping a row highlights it and opens SmallTypeChoose
 * with the row's code and name and a type label. This screen stays registered on EventBus and
 * closes when the result event is posted, so both choosers close together.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solnotro.gpssystem.adapter.SueTypeCheckAdapter;
import com.solnotro.gpssystem.event.SueTypeCheckResultEvent;
import com.solnotro.gpssystem.model.SueTypeModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.qmcg.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SueTypechoose extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ListView bigTypeListView;
	DbHelper helper;
	SueTypeCheckAdapter adapter;
	List<SueTypeModel> bigName;
	RadioButton radio0, radio1;
	RadioGroup shibujian;
	/**
	 * The label passed as "Type"; SueReport checks it against "部件" to set the case type.
	 */
	String type;
	String sueTypeCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suetypelist);
		initView();
	}

	private void initView() {
		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		bigTypeListView = (ListView) findViewById(R.id.suetypelistview);
		bigTypeListView.setOnItemClickListener(this);
		shibujian = (RadioGroup) findViewById(R.id.shibujian);
		sueType_back = (ImageView) findViewById(R.id.sueType_back);
		sueType_back.setOnClickListener(this);
		shibujian.setOnCheckedChangeListener(new radioGroupListenerShiBujian());
		helper = new DbHelper(this);
		// Starts with the "01" list, the same list the radio0 branch loads.
		bigName = helper.getSueTypeList("01");
		adapter = new SueTypeCheckAdapter(bigName, this);
		bigTypeListView.setAdapter(adapter);
		// Lets this screen close when SmallTypeChoose posts its result; paired with unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	ImageView sueType_back;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sueType_back:
			finish();
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// If radio0 is not checked, including when no button is checked, the label is "部件".
		if (radio0.isChecked()) {
			type = "事件";
		} else {
			type = "部件";
		}
		// Marks the tapped row in the adapter; the redraw shows the highlight.
		adapter.setCheckedId(position);
		adapter.notifyDataSetChanged();
		String code = bigName.get(position).Code.toString();
		String name = bigName.get(position).Name.toString();
		Intent intent = new Intent();
		intent.putExtra("Code", code);
		intent.putExtra("Name", name);
		intent.putExtra("Type", type);
		intent.setClass(this, SmallTypeChoose.class);
		// This screen stays on the back stack; the result event is what closes it.
		startActivity(intent);

	}

	class radioGroupListenerShiBujian implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (checkedId) {
			case R.id.radio0:
				// Each switch builds a new helper and adapter, which drops the previous highlight.
				helper = new DbHelper(SueTypechoose.this);
				bigName = helper.getSueTypeList("01");
				adapter = new SueTypeCheckAdapter(bigName, SueTypechoose.this);
				bigTypeListView.setAdapter(adapter);
				break;
			case R.id.radio1:
				helper = new DbHelper(SueTypechoose.this);
				bigName = helper.getSueTypeList("02");
				adapter = new SueTypeCheckAdapter(bigName, SueTypechoose.this);
				bigTypeListView.setAdapter(adapter);
				break;
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Any non-null result closes this screen, returning the user to the report form.
	 */
	public void onEventMainThread(SueTypeCheckResultEvent event) {
		if (event.getResultList() != null) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
