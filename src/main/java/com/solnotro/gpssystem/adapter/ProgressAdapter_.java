/*
 * Subclasses ProgressAdapter to set its root context and then run initAdapter, both on creation
 * and again on rebind. Instances come only from getInstance_, since the constructor is private.
 */
package com.solnotro.gpssystem.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ProgressAdapter_
    extends ProgressAdapter
{

    private Context context_;

    private ProgressAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
    }

    /**
     * Casts the context to Activity, so it works only when the adapter was given an Activity.
     */
    public View findViewById(int id) {
        return ((Activity) context_).findViewById(id);
    }

    private void init_() {
        context = context_;
        initAdapter();
    }

    public static ProgressAdapter_ getInstance_(Context context) {
        return new ProgressAdapter_(context);
    }

    /**
     * Rerunning init_ also calls initAdapter, which replaces the list with a new empty one, so
     * items must be loaded again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
