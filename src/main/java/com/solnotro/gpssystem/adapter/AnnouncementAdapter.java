/*
 * Feeds a list view with announcement rows, one per entry, showing title, creator, grade and a
 * date range. Rows are recycled: a new row is inflated only when the list view offers none, and
 * its four text views are looked up once and cached in a ViewHolder kept as the row's tag. The
 * list is held by reference, so entries added to it appear once the list view is refreshed.
 */
package com.solnotro.gpssystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnotro.gpssystem.model.AnnouncementModel;
import com.solnotro.qmcg.R;

import java.util.List;

public class AnnouncementAdapter extends BaseAdapter {
	private List<AnnouncementModel> announcementlist;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Context ctx;

	public AnnouncementAdapter(List<AnnouncementModel> announcementlist, Context ctx) {
		super();
		this.announcementlist = announcementlist;
		this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return announcementlist.size();
	}

	@Override
	public Object getItem(int position) {
		return announcementlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions rather than particular
		// announcements.
		return position;
	}

	/**
	 * Only swaps the reference; the list view keeps its old rows until notifyDataSetChanged is
	 * called.
	 */
	public void setList(List<AnnouncementModel> announcementlist) {
		this.announcementlist = announcementlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.announcementliststyle, null);
			holder.annoucename = (TextView) convertView.findViewById(R.id.annoucename);
			holder.announceauthor = (TextView) convertView.findViewById(R.id.announceauthor);
			holder.importantlevel = (TextView) convertView.findViewById(R.id.importantlevel);
			holder.announcetime = (TextView) convertView.findViewById(R.id.announcetime);
			// The tag keeps the looked-up views with the row, so a recycled row skips
			// findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.annoucename.setText(announcementlist.get(position).Title);
		holder.announceauthor.setText(announcementlist.get(position).Creator);
		holder.importantlevel.setText(announcementlist.get(position).Grade);
		// Both times are needed, else the field is empty. Only the text before the first space of
		// each is shown, so "a b" and "c d" display as "a至c".
		if (announcementlist.get(position).CreateTime != null && announcementlist.get(position).TimeLimit != null) {
			String[] time1 = announcementlist.get(position).CreateTime.split(" ");
			String[] time2 = announcementlist.get(position).TimeLimit.split(" ");
			holder.announcetime.setText(time1[0] + "至" + time2[0]);
		} else {
			// A recycled row must not keep the previous announcement's dates.
			holder.announcetime.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		TextView annoucename;
		TextView announceauthor;
		TextView importantlevel;
		TextView announcetime;
	}
}
