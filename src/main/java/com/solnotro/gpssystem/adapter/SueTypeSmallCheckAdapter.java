/*
 * Lists issue type names in suetypesmallcheck rows, with no selection colouring. The list is held
 * by reference from the constructor and has no setter. Each row's text view is looked up once and
 * cached in a ViewHolder tag, so recycled rows only get new text.
 */
package com.solnotro.gpssystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnotro.gpssystem.model.SueTypeModel;
import com.solnotro.qmcg.R;

import java.util.List;

public class SueTypeSmallCheckAdapter extends BaseAdapter {
	private List<SueTypeModel> sueTypeNameList;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Context ctx;

	public SueTypeSmallCheckAdapter(List<SueTypeModel> sueTypeNameList, Context ctx) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.suetypesmallcheck, null);
			holder.name = (TextView) convertView.findViewById(R.id.suetypename);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the text changes per bind, as the row has no other state that a recycled view could
		// carry over.
		holder.name.setText(sueTypeNameList.get(position).Name);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}
}
