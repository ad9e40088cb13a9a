/*
 * Supplies progress entries to a list view, each shown by a ProgressItemView. A row view is built
 * once and then rebound to whatever entry its position now holds. The backing list is created
 * empty after injection and refilled through initAdapterList.
 */
package com.solnotro.gpssystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.solnotro.gpssystem.fragment.ProgressItemView;
import com.solnotro.gpssystem.fragment.ProgressItemView_;
import com.solnotro.gpssystem.model.ProgressModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度列表的数据适配器。
 */
@EBean
public class ProgressAdapter extends BaseAdapter {

	@RootContext
	Context context;

	List<ProgressModel> list;

	@AfterInject
	void initAdapter() {
		// Until this runs, list is null, so the adapter is usable only once injection has
		// finished.
		list = new ArrayList<ProgressModel>();
	}

	public void initAdapterList(List<ProgressModel> taskMaps) {
		// Entries are copied into the adapter's own list, so later changes to taskMaps don't show,
		// and the view still needs notifyDataSetChanged.
		list.clear();
		list.addAll(taskMaps);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProgressModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgressItemView listItemView;
		if (convertView == null) {
			listItemView = ProgressItemView_.build(context);
		} else {
			// The list view hands back only rows this adapter returned, all of them
			// ProgressItemView, so the cast holds.
			listItemView = (ProgressItemView) convertView;
		}
		listItemView.bind(position, getItem(position));
		return listItemView;
	}
}
