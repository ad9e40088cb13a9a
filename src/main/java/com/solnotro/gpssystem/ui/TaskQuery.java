/*
 * Collects a content text, a position text and optional start and end dates, then on 查询 posts one
 * QueryEvent on the default EventBus and closes. The back button closes without posting anything.
 * The two date fields are TextViews that open a DatePickerDialog, which writes the picked day back
 * as yyyy-MM-dd text. toJsonDate later turns that text into the query's date form.
 */
package com.solnotro.gpssystem.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.solnotro.gpssystem.event.QueryEvent;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.qmcg.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * 查询条件页：按内容、位置、起止日期查询，查询时发出QueryEvent后关闭，
 * 由打开它的列表（自报情况、历史任务）接收并重新加载。
 */
public class TaskQuery extends Activity implements View.OnClickListener {

	private EditText queryContent, QueryPosition;
	private TextView starttime, endtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskquery);
		queryContent = (EditText) findViewById(R.id.queryContent);
		QueryPosition = (EditText) findViewById(R.id.QueryPosition);
		starttime = (TextView) findViewById(R.id.starttime);
		endtime = (TextView) findViewById(R.id.endtime);
		starttime.setOnClickListener(this);
		endtime.setOnClickListener(this);
		findViewById(R.id.query_back).setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.query_back:
			finish();
			break;
		case R.id.starttime:
		case R.id.endtime:
			pickDate((TextView) v);
			break;
		case R.id.btnSearch:
			// The constructor takes content, start date, end date and position in that order, so
			// position comes last although it is read from the second field.
			EventBus.getDefault().post(new QueryEvent(queryContent.getText().toString(),
					toJsonDate(starttime), toJsonDate(endtime), QueryPosition.getText().toString()));
			finish();
			break;
		}
	}

	// 选择日期，以yyyy-MM-dd显示在tv上
	private void pickDate(final TextView tv) {
		// The dialog opens on the current day each time, not on the date already shown in the
		// field.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months count from 0, so month 0 and day 7 give -01-07 after the year.
				tv.setText(String.format("%d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	// 未选日期时为空串，否则转为json日期
	private String toJsonDate(TextView tv) {
		String date = tv.getText().toString();
		return StringUtil.isEmpty(date) ? "" : StringUtil.ConvertDateStringToJsonDateForQuery(date);
	}
}
