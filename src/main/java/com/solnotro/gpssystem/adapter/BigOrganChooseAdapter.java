/*
 * Lists organisations by name, drawing the row at the checked position in blue and every other row
 * in black. The caller marks a row with setCheckedId and replaces the data with setList. Both only
 * change fields, so the list view must be refreshed to show the change. Rows are recycled through
 * a ViewHolder cached as the row's tag.
 */
package com.solnotro.gpssystem.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnotro.gpssystem.model.OrganModel;
import com.solnotro.qmcg.R;

import java.util.List;

public class BigOrganChooseAdapter extends BaseAdapter {
	private List<OrganModel> organList;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Context ctx;
	/**
	 * Starts at 10000, a position a list of up to 10000 rows never reaches, so no row is blue
	 * until setCheckedId is called.
	 */
	int checkId = 10000;

	public BigOrganChooseAdapter(List<OrganModel> organList, Context ctx) {
		super();
		this.organList = organList;
		this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return organList.size();
	}

	@Override
	public Object getItem(int position) {
		return organList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCheckedId(int Id) {
		checkId = Id;
	}

	public void setList(List<OrganModel> organList) {
		this.organList = organList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.suetypecheckstyle, null);
			holder.name = (TextView) convertView.findViewById(R.id.suetypename);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Colour is set in both branches because a recycled row may still be blue from the
		// position it showed before.
		if (position == checkId) {
			holder.name.setTextColor(Color.BLUE);
		} else {
			holder.name.setTextColor(Color.BLACK);
		}
		holder.name.setText(organList.get(position).Name);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}
}
