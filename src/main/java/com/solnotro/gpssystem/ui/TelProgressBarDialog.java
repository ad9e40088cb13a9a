/*
 * Builder.create makes a dialog in R.style.CustomDialog with the tel_progresslayout content.
 * setMessage finds its TextView by id in that content, so it needs a dialog whose content view has
 * already been set, as create does.
 */
package com.solnotro.gpssystem.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.solnotro.qmcg.R;

/**
 * 带进度条和提示信息的等待对话框
 */
public class TelProgressBarDialog extends Dialog {

	public TelProgressBarDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 设置提示信息
	 */
	public void setMessage(String message) {
		((TextView) findViewById(R.id.progress_message)).setText(message);
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public TelProgressBarDialog create() {
			TelProgressBarDialog dialog = new TelProgressBarDialog(context, R.style.CustomDialog);
			dialog.setContentView(R.layout.tel_progresslayout);
			return dialog;
		}
	}
}
