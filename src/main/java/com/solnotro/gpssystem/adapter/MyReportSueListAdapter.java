/*
 * Lists the user's reported issues with title, creation time and position, and opens a details
 * screen when a row is tapped. Each getView call attaches a new click listener that captures the
 * row's position, so a recycled row opens the item it now shows. On a click, the item's attachment
 * URLs, code and work id are packed into intent extras, and TaskDetailsForFrag_ is started from
 * the constructor's context.
 */
package com.solnotro.gpssystem.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnotro.gpssystem.common.DataForProject;
import com.solnotro.gpssystem.model.Attachment;
import com.solnotro.gpssystem.model.SueReportModel;
import com.solnotro.gpssystem.ui.TaskDetailsForFrag_;
import com.solnotro.qmcg.R;

import java.util.List;

public class MyReportSueListAdapter extends BaseAdapter implements View.OnClickListener {

	private List<SueReportModel> mySueList;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Context ctx;
	DataForProject dataforProject;

	public MyReportSueListAdapter(List<SueReportModel> mySueList, Context ctx) {
		super();
		this.mySueList = mySueList;
		this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ctx = ctx;
	}

	public void setList(List<SueReportModel> mySueList) {
		this.mySueList = mySueList;
	}

	@Override
	public int getCount() {
		return mySueList.size();
	}

	@Override
	public Object getItem(int position) {
		return mySueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.mysuelistitem, null);
			holder.myreport_bigname = (TextView) convertView.findViewById(R.id.myreport_bigname);
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			holder.myreport_position = (TextView) convertView.findViewById(R.id.myreport_position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.myreport_bigname.setText(mySueList.get(position).Title);
		holder.createTime.setText(mySueList.get(position).CreateTime.toString());
		holder.myreport_position.setText(mySueList.get(position).Position);
		// Set on every bind, not only on inflation, so the listener's captured position matches
		// the current row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				List<Attachment> attachmentList = mySueList.get(position).Attachments;
				// Each URL is followed by "α", so URLs "u1" and "u2" become "u1αu2α". With null or
				// no attachments the extra is the empty string.
				String Urls = "";
				if (attachmentList != null && attachmentList.size() > 0) {
					for (int i = 0; i < attachmentList.size(); i++) {
						Urls = Urls + attachmentList.get(i).URL + "α";
					}
				}
				intent.putExtra("attachmentUrls", Urls);
				intent.putExtra("code", mySueList.get(position).Code);
				// IsHandle "No" and FlowCode "001" are the same for every row of this list.
				intent.putExtra("IsHandle", "No");
				intent.putExtra("FlowCode", "001");
				intent.putExtra("WorkId", mySueList.get(position).WorkID);
				intent.setClass(ctx, TaskDetailsForFrag_.class);
				ctx.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView myreport_bigname;
		TextView createTime;
		TextView myreport_position;
	}

	@Override
	public void onClick(View v) {
	}

}
