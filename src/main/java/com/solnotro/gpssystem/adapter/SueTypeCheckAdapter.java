/*
 * Lists issue types by name, drawing the row at the checked position in blue and every other row
 * in black. setCheckedId marks a row and setList swaps the data. Both only change fields, so the
 * list view must be refreshed before either shows. Rows are recycled through a cached ViewHolder,
 * and the layout is the one BigOrganChooseAdapter uses.
 */
package com.solnotro.gpssystem.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnotro.gpssystem.model.SueTypeModel;
import com.solnotro.qmcg.R;

import java.util.List;

public class SueTypeCheckAdapter extends BaseAdapter {
	private List<SueTypeModel> sueTypeNameList;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Context ctx;
	/**
	 * Starts at 10000, a position a list of up to 10000 rows never reaches, so nothing is
	 * highlighted until setCheckedId is called.
	 */
	int checkId = 10000;

	public SueTypeCheckAdapter(List<SueTypeModel> sueTypeNameList, Context ctx) {
		super();
		this.sueTypeNameList = sueTypeNameList;
		this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return sueTypeNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return sueTypeNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCheckedId(int Id) {
		checkId = Id;
	}

	public void setList(List<SueTypeModel> sueTypeNameList) {
		this.sueTypeNameList = sueTypeNameList;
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
		// Both branches set a colour, since a recycled row may still carry the blue of a
		// previously checked position.
		if (position == checkId) {
			holder.name.setTextColor(Color.BLUE);
		} else {
			holder.name.setTextColor(Color.BLACK);
		}
		holder.name.setText(sueTypeNameList.get(position).Name);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}
}
