/*
 * Lists the child organizations of the OrganModel passed in the intent and returns the user's
 * choice over EventBus. initView builds the list from DbHelper.getOrganList with the parent's
 * Code. A row tap posts an OrganChooseEvent carrying the parent followed by the chosen child, then
 * closes with a right-slide animation. The back icon closes the same way without posting anything.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnotro.gpssystem.adapter.SmallOrganCheckAdapter;
import com.solnotro.gpssystem.event.OrganChooseEvent;
import com.solnotro.gpssystem.model.OrganModel;
import com.solnotro.gpssystem.util.DbHelper;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.qmcg.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SmallOrganChoose extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ListView bigorganlistview;
	SmallOrganCheckAdapter smallOrganlistAdapter;
	ImageView bigOrgan_back;
	List<OrganModel> organList;
	DbHelper helper;
	OrganModel organModel;//父节点对象
	List<OrganModel> organListChoosed;//结果集 两个集合大类 小类名
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bigorganlist);
		organModel = (OrganModel) this.getIntent().getSerializableExtra("OrganModel");
		// Must come after organModel is read, since initView uses its Code.
		initView();
	}

	public void initView() {
		bigorganlistview = (ListView) findViewById(R.id.bigorganlistview);
		bigOrgan_back = (ImageView) findViewById(R.id.bigOrgan_back);
		bigOrgan_back.setOnClickListener(this);
		helper = new DbHelper(this);
		organList = new ArrayList<OrganModel>();
		organListChoosed = new ArrayList<OrganModel>();
		// The intent must carry an OrganModel extra, since its Code is read with no null check; an
		// empty code skips the query and shows an empty list.
		if (!StringUtil.isEmpty(organModel.Code)) {
			organList = helper.getOrganList(organModel.Code);
		}
		smallOrganlistAdapter = new SmallOrganCheckAdapter(organList, this);
		bigorganlistview.setAdapter(smallOrganlistAdapter);
		bigorganlistview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Index 0 is the parent and index 1 the tapped child, the same order SmallComForCensus
		// uses for its event.
		organListChoosed.add(organModel);
		organListChoosed.add(organList.get(position));
		EventBus.getDefault().post(new OrganChooseEvent(organListChoosed));
		finish();
		this.overridePendingTransition(R.anim.push_right_out,
				R.anim.push_right_in);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bigOrgan_back:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
			break;
		}
	}
}
