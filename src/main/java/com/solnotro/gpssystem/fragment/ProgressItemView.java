/*
 * One row of the progress list; the generated subclass assigns the three text views, and bind
 * fills them with the step number, the target node name, and the handler's name followed by the
 * process time.
 */
package com.solnotro.gpssystem.fragment;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.solnotro.gpssystem.model.ProgressModel;
import com.solnotro.qmcg.R;

/**
 * 办理流程列表的一行：序号、环节名称、办理人和时间
 */
@EViewGroup(R.layout.progressitemview)
public class ProgressItemView extends LinearLayout {

	@ViewById(R.id.process_num)
	TextView process_num;
	@ViewById(R.id.suestepname)
	TextView suestepname;
	@ViewById(R.id.handlePerson)
	TextView handlePerson;

	public ProgressItemView(Context context) {
		super(context);
	}

	public void bind(int position, ProgressModel model) {
		// The number is one-based: position 0 shows "1".
		process_num.setText(String.valueOf(position + 1));
		suestepname.setText(model.nodeNameTo);
		handlePerson.setText("办理人：" + model.userNameTo + "  " + model.processTime);
	}
}
