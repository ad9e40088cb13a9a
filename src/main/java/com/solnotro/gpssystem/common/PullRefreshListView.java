/*
 * A ListView whose header row is a refresh panel, hidden by a negative top padding equal to its
 * measured height. dispatchTouchEvent follows a drag that starts while the first row is visible,
 * moves it through PULL and RELEASE, and reveals the header by half the finger distance. Lifting
 * the finger in RELEASE enters REFRESHING and calls the listener. setState is the one place that
 * sets the progress bar, the tip text and the padding for each state.
 */
package com.solnotro.gpssystem.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnotro.qmcg.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的ListView：在顶部按下、下拉超过头部高度后松开，调用onRefresh()；
 * 刷新完成后由调用方执行onRefreshComplete()收起头部。头部占第0行。
 */
public class PullRefreshListView extends ListView {

	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	private static final int RATIO = 2;// 手指移动距离与头部下移距离之比

	/** 列表滚到顶部时才可下拉刷新，由使用方在滚动时设置 */
	public boolean isRefreshable = true;
	private OnRefreshListener refreshListener;
	private View headView;
	private ProgressBar progressBar;
	private TextView tipsTextView, lastUpdatedTextView;
	private int headHeight, state = DONE;
	private float startY = -1;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.pulllist_head, null);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring with 0 (unspecified mode, size 0) gives the header's natural height, which
		// serves as both the hidden offset and the release threshold.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		// Passing false makes the header row unselectable.
		addHeaderView(headView, null, false);
		setState(DONE);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		lastUpdatedTextView.setText(getContext().getString(R.string.updating)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		setState(DONE);
	}

	// 在dispatchTouchEvent中跟踪手势，行内的点击控件吃掉按下事件时也能收到
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While REFRESHING, touches do not pull again until onRefreshComplete returns the state to
		// DONE.
		if (isRefreshable && state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A startY of -1 marks a gesture that began below the top, so the move events that
				// follow do nothing.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY >= 0) {
					// Example: header 100 px, finger 150 px down: pull 75, state PULL, padding
					// -25; from 200 px down, pull reaches 100 and the state becomes RELEASE.
					int pull = (int) (ev.getY() - startY) / RATIO;
					setState(pull <= 0 ? DONE : pull >= headHeight ? RELEASE : PULL);
					if (pull > 0)
						headView.setPadding(0, pull - headHeight, 0, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state == RELEASE) {
					setState(REFRESHING);
					if (refreshListener != null)
						refreshListener.onRefresh();
				} else {
					setState(DONE);
				}
				break;
			}
		}
		// Every event is still passed on, so the list scrolls and its rows get clicks during a
		// pull.
		return super.dispatchTouchEvent(ev);
	}

	private void setState(int newState) {
		state = newState;
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		tipsTextView.setText(state == REFRESHING ? R.string.refreshing
				: state == RELEASE ? R.string.release_to_refresh : R.string.pull_to_refresh);
		// DONE hides the header above the list and REFRESHING shows it at full height; PULL and
		// RELEASE keep the padding set by the drag.
		if (state == DONE)
			headView.setPadding(0, -headHeight, 0, 0);
		else if (state == REFRESHING)
			headView.setPadding(0, 0, 0, 0);
	}
}
