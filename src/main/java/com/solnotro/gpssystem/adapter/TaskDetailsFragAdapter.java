/*
 * Pager adapter over two fragments that are looked up by tag in the host activity's fragment
 * manager, with the details page first and the progress page second. The tags array is filled by
 * the @AfterInject method, so getCount and instantiateItem rely on that having run.
 */
package com.solnotro.gpssystem.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.solnotro.gpssystem.fragment.ProgressFragment;
import com.solnotro.gpssystem.fragment.TaskDetailsFragment;

/**
 * 任务详情的两页：详细信息和办理流程。两个fragment由TaskDetailsForFrag按TAG加进ViewPager，
 * 这里只按TAG找到它们，页面视图不增不删。
 */
@EBean
public class TaskDetailsFragAdapter extends PagerAdapter {

	@RootContext
	Activity context;

	String[] tags;

	@AfterInject
	void initAdapter() {
		tags = new String[] { TaskDetailsFragment.TAG, ProgressFragment.TAG };
	}

	@Override
	public int getCount() {
		return tags.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return context.getFragmentManager().findFragmentByTag(tags[position]);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches a view only when its fragment exists and that fragment's root view is
		// this same view; a tag with no fragment gives null, which matches nothing.
		return object != null && ((Fragment) object).getView() == view;
	}
}
