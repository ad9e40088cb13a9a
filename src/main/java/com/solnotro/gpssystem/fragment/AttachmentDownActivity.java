/*
 * Downloads each attachment in order on one background thread and adds it to the screen on the UI
 * thread as soon as it arrives. download decodes the response as a bitmap and gives null on an I/O
 * error or when the bytes do not decode. show then adds an image, or for null a text view with the
 * file name.
 */
package com.solnotro.gpssystem.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotro.qmcg.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载并显示案件附件。地址来自"fileUrl"，每个地址后跟"α"；图片逐张显示，不是图片的只列出文件名。
 */
public class AttachmentDownActivity extends Activity {
	LinearLayout attList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.att_down_achment);
		attList = (LinearLayout) findViewById(R.id.linearLayout);
		findViewById(R.id.anjianfujian_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Example: "a/1.jpgαb/2.docα" splits into two addresses, because String.split drops
		// trailing empty strings.
		final String[] urls = getIntent().getStringExtra("fileUrl").split("α");
		// 在后台按顺序下载，每下完一个就在界面上显示
		new Thread(new Runnable() {
			public void run() {
				for (final String url : urls) {
					final Bitmap bitmap = download(url);
					// Views may only be changed on the UI thread, so each result is posted there.
					runOnUiThread(new Runnable() {
						public void run() {
							show(url, bitmap);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 下载一个附件，不是图片或下载失败时为null
	 */
	Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				return BitmapFactory.decodeStream(conn.getInputStream());
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	void show(String url, Bitmap bitmap) {
		if (bitmap != null) {
			ImageView image = new ImageView(this);
			image.setAdjustViewBounds(true);
			image.setImageBitmap(bitmap);
			attList.addView(image);
		} else {
			TextView name = new TextView(this);
			// Example: ".../files/report.doc" shows "report.doc"; an address without '/' shows
			// whole, since lastIndexOf gives -1.
			name.setText(url.substring(url.lastIndexOf('/') + 1));
			attList.addView(name);
		}
	}
}
