/*
 * Shows the small categories under one big category and reports the user's pick back through
 * EventBus. The big category's code, name and type label come from the launching intent's "Code",
 * "Name" and "Type" extras. The code selects the rows from DbHelper. Tapping a row posts a
 * SueTypeCheckResultEvent and closes the screen, and the back image only closes it.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnotro.gpssystem.adapter.SueTypeSmallCheckAdapter;
import com.solnotro.gpssystem.event.SueTypeCheckResultEvent;
import com.solnotro.gpssystem.model.SueTypeModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.qmcg.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SmallTypeChoose extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView suesmalllist;
	DbHelper helper;
	String BigTypeCode;
	String BigTypeName;
	String Type;
	String bigTypeCode = null;
	String bigTypeName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smalltypechoose);
		suesmalllist = (ListView) findViewById(R.id.suesmallname);
		helper = new DbHelper(this);
		BigTypeCode = getIntent().getStringExtra("Code");
		BigTypeName = getIntent().getStringExtra("Name");
		Type = getIntent().getStringExtra("Type");
		samllsueType_back = (ImageView) findViewById(R.id.samllsueType_back);
		samllsueType_back.setOnClickListener(this);
		suesmalllist.setOnItemClickListener(this);
		// The same list backs the adapter and is indexed by position in onItemClick, so replacing
		// it also means resetting the adapter.
		smallName = helper.getSueTypeList(BigTypeCode);
		adapter = new SueTypeSmallCheckAdapter(smallName, this);
		suesmalllist.setAdapter(adapter);
	}

	ImageView samllsueType_back;
	SueTypeSmallCheckAdapter adapter;
	List<SueTypeModel> smallName;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position comes from the list view over smallName, so it indexes the same rows the
		// adapter shows.
		String smallNameValue = smallName.get(position).Name;
		String smallCodeValue = smallName.get(position).Code;
		// 结果依次为：类型、大类名称、小类名称、小类编码、大类编码
		List<String> resultlist = new ArrayList<String>();
		resultlist.add(Type);
		resultlist.add(BigTypeName);
		resultlist.add(smallNameValue);
		resultlist.add(smallCodeValue);
		resultlist.add(BigTypeCode);
		// The event is posted before finish. The type chooser then closes itself on receipt, and
		// the report form fills its type fields from the same list.
		EventBus.getDefault().post(new SueTypeCheckResultEvent(resultlist));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.samllsueType_back:
			finish();
			break;
		}
	}
}
