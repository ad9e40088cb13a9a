/*
 * Lists organisation names, one suetypesmallcheck row per entry, with no highlighted selection.
 * The list is held by reference from the constructor and there is no setter. A different list
 * therefore needs a new adapter, while edits to the same list show after a refresh. Row text views
 * are cached in a ViewHolder tag for recycled rows.
 */
package com.solnotro.gpssystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnotro.gpssystem.model.OrganModel;
import com.solnotro.qmcg.R;

import java.util.List;

public class SmallOrganCheckAdapter extends BaseAdapter {
	private List<OrganModel> organList;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Context ctx;

	public SmallOrganCheckAdapter(List<OrganModel> organList, Context ctx) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Uses the same layout and suetypename view as SueTypeSmallCheckAdapter, so
			// organisation rows look like the small type rows.
			convertView = this.inflater.inflate(R.layout.suetypesmallcheck, null);
			holder.name = (TextView) convertView.findViewById(R.id.suetypename);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(organList.get(position).Name);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}
}
