/*
 * Shows a case in two tabs, detail information and process, with a radio-button strip above a
 * ViewPager and a sliding indicator under the strip. After the views are bound, init makes each
 * tab half the screen wide and inflates one radio button per string in the tabs array. It then
 * adds both fragments hidden, wires the listeners and selects tab 0. A tab check, a page swipe and
 * setCurrentTab all end in onCheckedChanged, which moves the indicator, sets the pager page and
 * shows the matching fragment while hiding the other. The title depends on the IsHandle intent
 * extra.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.solnotro.gpssystem.adapter.TaskDetailsFragAdapter;
import com.solnotro.gpssystem.fragment.ProgressFragment;
import com.solnotro.gpssystem.fragment.ProgressFragment_;
import com.solnotro.gpssystem.fragment.TaskDetailsFragment;
import com.solnotro.gpssystem.fragment.TaskDetailsFragment_;
import com.solnotro.gpssystem.util.AttachmentData;
import com.solnotro.qmcg.R;

@EActivity(R.layout.taskdetailsforfrag)
public class TaskDetailsForFrag extends Activity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    public static final String TAG = TaskDetailsForFrag.class.getSimpleName();
    @ViewById(R.id.nav_indicator)
    ImageView navIndicator;
    @ViewById(R.id.nav_tabs)
    RadioGroup navTabs;
    @Bean
    TaskDetailsFragAdapter mTaskDetailsFragAdapter;
    @ViewById(R.id.viewpager)
    ViewPager mViewPager;
    @ViewById(R.id.DetailsName)
    TextView DetailsName;// 顶部标题;
    private TaskDetailsFragment_ mTaskDetailsFragment;// 详细信息
    private ProgressFragment_ mProgressFragment;//流程信息
    @ViewById(R.id.suedetails_back)
    ImageView suedetails_back;//案件处理页面返回按钮;

    /**
     * Each tab button and the indicator use this width, so tab i's left edge is i times this
     * value.
     */
    private int indicatorWidth;// tab的宽度
    String IsHandle;//"No"时标题为案件详情，否则为案件办理
    /**
     * Pixel position the indicator was last moved to; each new animation starts here, so the
     * indicator slides on from the previous tab.
     */
    private int currentIndicatorLeft = 0;
    TranslateAnimation animation;

    @AfterViews
    void init() {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the display size so the tabs split the full width; for example, a 1080-pixel-wide
        // screen gives indicatorWidth 540.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        indicatorWidth = dm.widthPixels / 2;// 设置tab的宽度;
        ViewGroup.LayoutParams cursorParams = navIndicator.getLayoutParams();
        cursorParams.width = indicatorWidth;//指示条与tab同宽
        navIndicator.setLayoutParams(cursorParams);
        // Tabs must exist before setCurrentTab and the listeners run, since both look tabs up by
        // index; pages must be added before setCurrentPage shows one of them.
        addTabs();
        addPages();
        navTabs.setOnCheckedChangeListener(this);
        mViewPager.setAdapter(mTaskDetailsFragAdapter);
        mViewPager.setOnPageChangeListener(this);
        setCurrentTab(0);// fragment 显示 0为详细信息;
        IsHandle = getIntent().getStringExtra("IsHandle");
        if (IsHandle.equals("No")) {
            DetailsName.setText("案件详情");
        } else {
            DetailsName.setText("案件办理");
        }
        // instance holds this activity from the end of init until onDestroy clears it.
        instance = this;
    }

    /**
     * Selects a tab without a visible slide. It runs onCheckedChanged directly, then checks the
     * button, which fires the listener again for the same index. It then jumps the indicator with
     * a zero-length animation to indicatorWidth * index, the tab's left edge, since every tab has
     * that width. index must be below the number of tabs.
     */
    void setCurrentTab(int index) {
        onCheckedChanged(navTabs, index);
        RadioButton mRadioButton = (RadioButton) navTabs.getChildAt(index);
        mRadioButton.setChecked(true);

        animation = new TranslateAnimation(currentIndicatorLeft, indicatorWidth * index, 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(0);
        animation.setFillAfter(true);
        navIndicator.startAnimation(animation);
        currentIndicatorLeft = navTabs.getChildAt(index).getLeft();
    }

    void addTabs() {
        navTabs.removeAllViews();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String[] tabs = getResources().getStringArray(R.array.taskdetails_tabs);
        if (tabs != null && tabs.length > 0) {
            for (int i = 0; i < tabs.length; i++) {
                RadioButton mRadioButton = (RadioButton) mInflater.inflate(R.layout.view_navtabs, null);
                // The id equals the position, so the checkedId given to onCheckedChanged doubles
                // as the child index and the pager page: the first string gets id 0, the second id
                // 1.
                mRadioButton.setId(i);
                mRadioButton.setText(tabs[i]);
                mRadioButton.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                navTabs.addView(mRadioButton);
            }
        }

    }

    /**
     * 返回按钮，清空已选附件并关闭页面
     */
    @Click(R.id.suedetails_back)
    void ClassFinish() {
        // select2 is shared static state, so the selection is cleared before the page closes.
        AttachmentData.select2.clear();
        finish();
    }

    /**
     * Reuses fragments already registered under their tags; otherwise it creates both and adds
     * them to the viewpager container. Both are then hidden. executePendingTransactions runs the
     * transaction at once, so the fragments are attached before setCurrentPage checks isHidden.
     */
    void addPages() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mTaskDetailsFragment = (TaskDetailsFragment_) fragmentManager.findFragmentByTag(TaskDetailsFragment.TAG);
        mProgressFragment = (ProgressFragment_) fragmentManager.findFragmentByTag(ProgressFragment.TAG);
        if (null == mTaskDetailsFragment) {
            mTaskDetailsFragment = new TaskDetailsFragment_();
            mProgressFragment = new ProgressFragment_();
            transaction.add(R.id.viewpager, mTaskDetailsFragment, TaskDetailsFragment.TAG);
            transaction.add(R.id.viewpager, mProgressFragment, ProgressFragment.TAG);
        }
        transaction.hide(mTaskDetailsFragment);
        transaction.hide(mProgressFragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Keeps the strip in step with swipes: clicking the button at the new position checks it,
     * which runs onCheckedChanged for that tab. Positions with no matching button are ignored.
     */
    @Override
    public void onPageSelected(int position) {
        if (navTabs == null) {
            return;
        }
        if (navTabs.getChildCount() > position) {
            RadioButton mRadioButton = (RadioButton) navTabs.getChildAt(position);
            mRadioButton.performClick();
        }
    }

    /**
     * The indicator slides over 100 ms from currentIndicatorLeft to the checked tab's left edge,
     * and fill-after keeps it there. For example, going from tab 0 to tab 1 on a 1080-pixel screen
     * animates from 0 to 540. The new edge is saved as the next start point, then the page and
     * fragment are switched to match.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (navTabs.getChildAt(checkedId) == null) {
            return;
        }

        animation = new TranslateAnimation(currentIndicatorLeft, navTabs.getChildAt(checkedId).getLeft(), 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        navIndicator.startAnimation(animation);

        mViewPager.setCurrentItem(checkedId);
        currentIndicatorLeft = navTabs.getChildAt(checkedId).getLeft();

        setCurrentPage(checkedId);
    }

    /**
     * Builds one transaction that shows the tab's fragment and hides the other; tabs 2 and 3, and
     * any other value, add nothing.
     */
    public void setCurrentPage(int tab) {

        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // 首次调用时fragment还没有视图，重排序的事务会取它的视图而崩溃（targetSdk 26起默认重排序）
        if (Build.VERSION.SDK_INT >= 26)
            mFragmentTransaction.setReorderingAllowed(false);

        switch (tab) {
            case 0:
                showFragment(mFragmentTransaction, mTaskDetailsFragment);
                hideFragment(mFragmentTransaction, mProgressFragment);
                break;
            case 1:
                showFragment(mFragmentTransaction, mProgressFragment);
                hideFragment(mFragmentTransaction, mTaskDetailsFragment);
                break;
            case 2:
                break;
            case 3:
                break;
        }
        // showFragment and hideFragment add an operation only when visibility must change, so when
        // the right fragment is already shown the transaction is empty and nothing is committed.
        if (!mFragmentTransaction.isEmpty()) {
            mFragmentTransaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Adds a show only for a non-null fragment that is currently hidden.
     */
    public void showFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        if (null != fragment && fragment.isHidden()) {
            fragmentTransaction.show(fragment);
        }
    }

    /**
     * Adds a hide only for a non-null fragment that is currently visible.
     */
    public void hideFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        if (null != fragment && !fragment.isHidden()) {
            fragmentTransaction.hide(fragment);
        }
    }

    public static TaskDetailsForFrag instance = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears the shared attachment selection as the back button does, then closes
        // with the push_right animation pair. The default handling still runs, and its result is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AttachmentData.select2.clear();
            finish();
            overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
        }
        return super.onKeyDown(keyCode, event);
    }
}
