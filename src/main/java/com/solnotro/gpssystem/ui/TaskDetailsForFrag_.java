/*
 * Wires up TaskDetailsForFrag by hand. onCreate creates the fragment adapter before
 * super.onCreate. setContentView then binds the tab indicator, tab group, pager, title and back
 * button. Next it lets the adapter bind its own views and calls init last, so init finds
 * everything bound.
 */
package com.solnotro.gpssystem.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnotro.gpssystem.adapter.TaskDetailsFragAdapter_;
import com.solnotro.qmcg.R;

public final class TaskDetailsForFrag_
    extends TaskDetailsForFrag
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taskdetailsforfrag);
    }

    private void init_(Bundle savedInstanceState) {
        // Created before setContentView because afterSetContentView_ calls into this adapter.
        mTaskDetailsFragAdapter = TaskDetailsFragAdapter_.getInstance_(this);
    }

    /**
     * Binds the views and the click, then runs the @AfterViews method init.
     */
    private void afterSetContentView_() {
        navIndicator = ((ImageView) findViewById(R.id.nav_indicator));
        navTabs = ((RadioGroup) findViewById(R.id.nav_tabs));
        mViewPager = ((ViewPager) findViewById(R.id.viewpager));
        DetailsName = ((TextView) findViewById(R.id.DetailsName));
        suedetails_back = ((ImageView) findViewById(R.id.suedetails_back));
        {
            View view = findViewById(R.id.suedetails_back);
            // If the layout has no back view, no click handler is attached.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        ClassFinish();
                    }

                }
                );
            }
        }
        ((TaskDetailsFragAdapter_) mTaskDetailsFragAdapter).afterSetContentView_();
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

}
