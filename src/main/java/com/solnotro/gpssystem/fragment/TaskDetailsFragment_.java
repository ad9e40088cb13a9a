/*
 * Wires TaskDetailsFragment's views: onCreateView inflates taskdetailfrag when the base returns no
 * view. afterSetContentView_ then looks up the three text views, links the attachment button to
 * showAttachments, and calls loadView last, so the views exist before the data thread can reply.
 * findViewById searches only this fragment's content view.
 */
package com.solnotro.gpssystem.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnotro.qmcg.R;

public final class TaskDetailsFragment_
    extends TaskDetailsFragment
{

    private View contentView_;

    /**
     * Binds the views and the click, then runs the @AfterViews method loadView.
     */
    private void afterSetContentView_() {
        typeName = ((TextView) findViewById(R.id.typeName));
        content = ((TextView) findViewById(R.id.content));
        position = ((TextView) findViewById(R.id.position));
        {
            View view = findViewById(R.id.takeattachment);
            // If the layout has no such button, no click handler is attached.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        showAttachments();
                    }

                }
                );
            }
        }
        loadView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.taskdetailfrag, container, false);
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

}
