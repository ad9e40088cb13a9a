/*
 * Shows task rows, each with its content, a category label, a formatted creation time and a
 * position text. The task list is held by reference and replaced with setList, which does not
 * refresh the view by itself. Row views are inflated only when the list view offers none, and are
 * looked up once and kept in a ViewHolder tag.
 */
package com.solnotro.gpssystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnotro.gpssystem.common.DataForProject;
import com.solnotro.gpssystem.model.SueTaskModel;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.qmcg.R;

import java.util.List;

public class ContactFristAdapter extends BaseAdapter implements View.OnClickListener {

	private List<SueTaskModel> tasklist;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Context ctx;
	DataForProject dataforProject;

	public ContactFristAdapter(List<SueTaskModel> tasklist, Context ctx) {
		super();
		this.tasklist = tasklist;
		this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ctx = ctx;
	}

	/**
	 * Only replaces the reference; call notifyDataSetChanged afterwards so the list view reads the
	 * new size and rows.
	 */
	public void setList(List<SueTaskModel> tasklist) {
		this.tasklist = tasklist;
	}

	@Override
	public int getCount() {
		return tasklist.size();
	}

	@Override
	public Object getItem(int position) {
		return tasklist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.contact_first_item, null);
			holder.sue_name = (TextView) convertView.findViewById(R.id.sue_name);
			holder.org_type = (TextView) convertView.findViewById(R.id.org_type);
			holder.prog_name = (TextView) convertView.findViewById(R.id.prog_name);
			holder.org_position = (TextView) convertView.findViewById(R.id.org_position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A type of "01" is labelled 事件 and any other value 部件. Both branches set the text, so a
		// recycled row never keeps its previous label.
		if (tasklist.get(position).type.equals("01")) {
			holder.org_type.setText("事件");
		} else {
			holder.org_type.setText("部件");
		}
		// The creation time arrives as a JSON date string, and StringUtil turns it into display
		// text before it fills the prog_name view.
		holder.prog_name.setText(StringUtil.ConvertJsonDateToDateString(tasklist.get(position).createTime));
		holder.sue_name.setText(tasklist.get(position).content);
		holder.org_position.setText(tasklist.get(position).position);
		return convertView;
	}

	private class ViewHolder {
		TextView sue_name;
		TextView org_type;
		TextView prog_name;
		TextView org_position;
	}

	@Override
	public void onClick(View v) {
	}

}
