/*
 * Shows a list of census task models, one row each, with four text views per row. getView reuses
 * recycled rows and keeps their four text views in a ViewHolder set as the row's tag, so a reused
 * row skips the lookups. setList only swaps the list reference; the list view shows the new list
 * after notifyDataSetChanged is called.
 */
package com.solnotro.gpssystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnotro.gpssystem.model.CensusTaskModel;
import com.solnotro.qmcg.R;

import java.util.List;

/**
 * 普查任务列表：任务名、状态、任务描述、期限
 */
public class CensusTaskListAdapter extends BaseAdapter {
	private List<CensusTaskModel> censlist;
	private LayoutInflater inflater;
	private ViewHolder holder;

	public CensusTaskListAdapter(List<CensusTaskModel> censlist, Context ctx) {
		super();
		this.censlist = censlist;
		this.inflater = LayoutInflater.from(ctx);
	}

	public void setList(List<CensusTaskModel> censlist) {
		this.censlist = censlist;
	}

	@Override
	public int getCount() {
		return censlist.size();
	}

	@Override
	public Object getItem(int position) {
		return censlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids follow positions, not tasks.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its text views are looked up once and stored as its tag; a
		// recycled row gets them back from that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cneslistitem, null);
			holder.cens_name = (TextView) convertView.findViewById(R.id.cens_name);
			holder.censstatus = (TextView) convertView.findViewById(R.id.censstatus);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.limitTime = (TextView) convertView.findViewById(R.id.limitTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The holder is filled fresh on every call, so a recycled row never keeps text from its
		// old position.
		CensusTaskModel model = censlist.get(position);
		holder.cens_name.setText(model.TaskName);
		holder.censstatus.setText(model.Status);
		holder.content.setText(model.TaskDescription);
		holder.limitTime.setText(model.TimeLimit);
		return convertView;
	}

	private class ViewHolder {
		TextView cens_name;
		TextView censstatus;
		TextView content;
		TextView limitTime;
	}
}
