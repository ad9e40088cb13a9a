/*
 * A two-child sliding container: child 0 is a menu and child 1 is a content view, both measured to
 * this view's full size. open() and close(View) set mScreenState and request a layout, and
 * onLayout reads that state to move the content right while the menu shows. close(View) also puts
 * the given view at index 1 in place of the old content. open() needs a child at index 0 before it
 * is called.
 */
package com.solnotro.gpssystem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑菜单容器: 第一个子视图是菜单, 其上盖着一个内容视图。open() 把内容移到右边露出菜单,
 * close(View) 换上给定的内容视图并盖住菜单。
 */
public class FlipperLayout extends ViewGroup {
	/** 0: 内容盖住菜单, 1: 菜单显示 */
	private int mScreenState = 0;

	public FlipperLayout(Context context) {
		super(context);
	}

	public interface OnOpenListener {
		void open();
	}

	public int getScreenState() {
		return mScreenState;
	}

	/** 内容移到右边, 露出菜单 */
	public void open() {
		mScreenState = 1;
		getChildAt(0).setVisibility(VISIBLE);
		requestLayout();
	}

	/** view 成为内容(替换原内容), 盖住菜单 */
	public void close(View view) {
		// A view that is already a child here is kept, and only the state changes; otherwise the
		// old content at index 1 is removed and the view is detached from its current parent,
		// since addView throws for a child that still has a parent.
		if (view.getParent() != this) {
			if (getChildCount() > 1)
				removeViewAt(1);
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		mScreenState = 0;
		// 菜单被盖住时不显示, 免得透过没有底色的内容
		getChildAt(0).setVisibility(INVISIBLE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth(), height = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			// 菜单在原位; 菜单显示时内容右移宽度的 4/5
			int left = (i > 0 && mScreenState == 1) ? width * 4 / 5 : 0;
			getChildAt(i).layout(left, 0, left + width, height);
		}
	}
}
