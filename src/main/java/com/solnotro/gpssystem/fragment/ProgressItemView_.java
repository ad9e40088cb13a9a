/*
 * Inflates progressitemview into this view once and then binds its three text views. build creates
 * an instance and calls onFinishInflate by hand, which is how a view made in code gets its
 * children. The alreadyInflated_ flag stops a second inflate if the framework calls
 * onFinishInflate again.
 */
package com.solnotro.gpssystem.fragment;

import android.content.Context;
import android.widget.TextView;

import com.solnotro.qmcg.R;

public final class ProgressItemView_
    extends ProgressItemView
{

    private boolean alreadyInflated_ = false;

    public ProgressItemView_(Context context) {
        super(context);
    }

    /**
     * Inflates the layout into this view once, then binds the views.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.progressitemview, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    private void afterSetContentView_() {
        process_num = ((TextView) findViewById(R.id.process_num));
        suestepname = ((TextView) findViewById(R.id.suestepname));
        handlePerson = ((TextView) findViewById(R.id.handlePerson));
    }

    public static ProgressItemView build(Context context) {
        ProgressItemView_ instance = new ProgressItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

}
