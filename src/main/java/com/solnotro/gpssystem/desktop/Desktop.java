/*
 * Builds the side menu view: it inflates the layout, shows the user name from DataForProject, and
 * fills an expandable list with group titles and item names from string arrays. All groups start
 * expanded. A child click looks up the screen index in VIEW_INDEXES by group and child position
 * and passes it to the listener set through setOnChangeViewListener. The inner adapter reads the
 * same arrays and uses each screen index as the child id.
 */
package com.solnotro.gpssystem.desktop;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solnotro.gpssystem.common.DataForProject;
import com.solnotro.gpssystem.util.View_Util;
import com.solnotro.qmcg.R;

/**
 * 侧滑菜单: 顶部显示用户名, 下面按组列出各个界面, 点击一项回调 onChangeView(界面编号)。
 */
public class Desktop {
	/** 每组各项对应的界面编号, 与 arrays.xml 中的名称一一对应 */
	private static final int[][] VIEW_INDEXES = {
			{ View_Util.Information, View_Util.SueReport, View_Util.TaskList, View_Util.TaskListEnd,
					View_Util.MyReportSue, View_Util.CensusTaskList, View_Util.HistoryTaskList,
					View_Util.CensusReport, View_Util.Contacts, View_Util.SysNotice },
			{ View_Util.SystemInstal, View_Util.OutLogin } };

	private Context mContext;
	private View mDesktop;
	private String[] mGroups;
	private String[][] mChildren;
	private onChangeViewListener mOnChangeViewListener;

	public interface onChangeViewListener {
		void onChangeView(int viewIndex);
	}

	public Desktop(Context context, Activity activity) {
		mContext = context;
		mDesktop = LayoutInflater.from(context).inflate(R.layout.desktop, null);
		mGroups = context.getResources().getStringArray(R.array.desktop_list_head_strings);
		// Each row must line up with the matching row of VIEW_INDEXES: the favorite names pair
		// with the ten screens of group 0 and the action names with the two of group 1.
		// getChildrenCount indexes this array by group, so the group array can have no more than
		// these two entries.
		mChildren = new String[][] {
				context.getResources().getStringArray(R.array.desktop_list_item_favorite_strings),
				context.getResources().getStringArray(R.array.desktop_list_item_action_strings) };
		((TextView) mDesktop.findViewById(R.id.desktop_top_name)).setText(new DataForProject(context).getUserName());
		ExpandableListView list = (ExpandableListView) mDesktop.findViewById(R.id.desktop_list);
		list.setAdapter(new DesktopAdapter());
		// Every group is expanded so all items show without a tap on a header.
		for (int i = 0; i < mGroups.length; i++)
			list.expandGroup(i);
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				if (mOnChangeViewListener != null)
					mOnChangeViewListener.onChangeView(VIEW_INDEXES[groupPosition][childPosition]);
				// Returning true marks the click as handled, even when no listener is set.
				return true;
			}
		});
	}

	public View getView() {
		return mDesktop;
	}

	public void setOnChangeViewListener(onChangeViewListener onChangeViewListener) {
		mOnChangeViewListener = onChangeViewListener;
	}

	class DesktopAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return mGroups.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mChildren[groupPosition].length;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroups[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mChildren[groupPosition][childPosition];
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// The child id is the screen index, which stays tied to the screen rather than to the
			// position, as hasStableIds promises.
			return VIEW_INDEXES[groupPosition][childPosition];
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(mContext).inflate(R.layout.desktop_list_group, parent, false);
			((TextView) convertView.findViewById(R.id.desktop_list_group_name)).setText(mGroups[groupPosition]);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(mContext).inflate(R.layout.desktop_list_child, parent, false);
			((TextView) convertView.findViewById(R.id.desktop_list_child_name)).setText(mChildren[groupPosition][childPosition]);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
