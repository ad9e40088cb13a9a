/*
 * Adds the annotation wiring to ProgressFragment. onCreate gets the ProgressAdapter_ instance
 * before the base onCreate runs. onCreateView inflates taskprogressfrag when the base returns no
 * view, then binds listView, lets the adapter bind its own views, and calls loadView.
 * getProgressList is moved onto BackgroundExecutor and SetData is posted to a Handler, so the
 * fetch runs off the creating thread and the list update runs back on it. findViewById searches
 * only the content view and gives null before it exists.
 */
package com.solnotro.gpssystem.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.solnotro.gpssystem.adapter.ProgressAdapter_;
import com.solnotro.gpssystem.model.ProgressModel;
import com.solnotro.qmcg.R;

import java.util.List;

public final class ProgressFragment_
    extends ProgressFragment
{

    private View contentView_;
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter is set first so it already exists when the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        progressAdapter = ProgressAdapter_.getInstance_(getActivity());
    }

    /**
     * Binds the views, then runs the @AfterViews method loadView.
     */
    private void afterSetContentView_() {
        listView = ((ListView) findViewById(R.id.listView));
        ((ProgressAdapter_) progressAdapter).afterSetContentView_();
        loadView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.taskprogressfrag, container, false);
        }
        afterSetContentView_();
        return contentView_;
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void getProgressList() {
        BackgroundExecutor.execute(new Runnable() {

            public void run() {
                try {
                    // ProgressFragment_.super calls the base body, not this override, which would
                    // only schedule itself again; runtime exceptions are logged and not rethrown.
                    ProgressFragment_.super.getProgressList();
                } catch (RuntimeException e) {
                    Log.e("ProgressFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void SetData(final List<ProgressModel> progList) {
        handler_.post(new Runnable() {

            public void run() {
                ProgressFragment_.super.SetData(progList);
            }

        }
        );
    }

}
