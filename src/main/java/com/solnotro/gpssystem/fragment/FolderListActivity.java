/*
 * Lists the device's image or video folders so the user can pick one. An intent extra chooses the
 * media type, and an AsyncTask queries MediaStore off the UI thread. Each file is grouped into a
 * FolderInfo keyed by bucket name in infoMap, then copied into infos, sorted by file count and
 * shown through FileAdapter. Tapping a folder puts its files in the static
 * AttachmentData.fileInfos and opens GridViewActivity. A result code of 2 from that screen closes
 * this one too, with result 1.
 */
package com.solnotro.gpssystem.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnotro.gpssystem.model.FileInfo;
import com.solnotro.gpssystem.model.FolderInfo;
import com.solnotro.gpssystem.ui.TelProgressBarDialog;
import com.solnotro.gpssystem.util.AttachmentData;
import com.solnotro.gpssystem.util.FileUtil;
import com.solnotro.qmcg.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FolderListActivity extends Activity {
	/**
	 * One FolderInfo per folder name, filled on the background thread and then copied once into
	 * infos.
	 */
	HashMap<String, FolderInfo> infoMap = new HashMap<String, FolderInfo>();
	/**
	 * Backing list of FileAdapter; its order comes from the sort at the end of each loader.
	 */
	ArrayList<FolderInfo> infos = new ArrayList<FolderInfo>();
	ListView listView;
	FileAdapter adapter;
	FileUtil util = new FileUtil();
	/**
	 * Shared thumbnail for every audio folder; it is decoded before any loader task starts.
	 */
	public Bitmap defaultBitmap;
	TelProgressBarDialog processDia;
	/**
	 * Stays true when the intent has no extras, and is forwarded unchanged to GridViewActivity.
	 */
	public boolean ISIMAGE = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.att_filelist);
		ImageView back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result 1 is the same code set by the back key and by onActivityResult.
				FolderListActivity.this.setResult(1);
				FolderListActivity.this.finish();
				FolderListActivity.this.overridePendingTransition(
						R.anim.push_right_out, R.anim.push_right_in);
			}
		});
		listView = (ListView) this.findViewById(R.id.flie_list);
		defaultBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.discovery_icon_default_music_nor);
		adapter = new FileAdapter();
		listView.setAdapter(adapter);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getBoolean returns false for a missing key, so extras without "ISIMAGE"
			// select videos.
			ISIMAGE = bundle.getBoolean("ISIMAGE");
		}
		if (ISIMAGE) {
			new ImageFileAsyncTask().execute();
		} else {
			new VideoFileAsyncTask().execute();
		}
	}

	public void getVideoFile() {

		ContentResolver contentResolver = getContentResolver();
		String[] projection = new String[] { MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Video.Media.TITLE, };

		// Rows are ordered by title, but the loop below walks them from last to first.
		Cursor cursor = contentResolver.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Video.Media.TITLE);
		if (cursor != null) {
			// Going from the last row backwards, the first file seen in each folder is the last
			// one by sort order, and its thumbnail represents the folder. An empty cursor gives a
			// count of 0, so the loop is skipped and infos stays empty.
			cursor.moveToLast();
			int fileNum = cursor.getCount();
			for (int counter = 0; counter < fileNum; counter++) {
				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DATA));
				String fileName = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
				String imgName = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.TITLE));
				FileInfo bean = new FileInfo();
				bean.filePath = path;
				bean.folderName = fileName;
				bean.fileName = imgName;
				bean.isVideo = true;
				// The first file of a bucket creates the folder entry with a 70x70 thumbnail;
				// later files only append. Buckets with the same display name in different
				// directories merge into one entry.
				if (!infoMap.containsKey(fileName)) {
					FolderInfo info = new FolderInfo();
					info.isVideo = true;
					info.folderName = fileName;
					info.firstBitmap = util.getVideoThumbnail(path, 70, 70);
					info.files.add(bean);
					infoMap.put(fileName, info);
				} else {
					infoMap.get(fileName).files.add(bean);
				}
				cursor.moveToPrevious();
			}
			cursor.close();
			// HashMap iteration order is unspecified, so folders with equal counts keep that
			// arbitrary order after the stable sort.
			Set<Map.Entry<String, FolderInfo>> set = infoMap.entrySet();
			Iterator<Map.Entry<String, FolderInfo>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, FolderInfo> entry = it.next();
				infos.add(entry.getValue());
			}
			// 按照文件夹包含文件个数
			Collections.sort(infos, new ComparatorByFileCount());
		}
	}

	public void getImageFile() {

		ContentResolver contentResolver = getContentResolver();
		String[] projection = new String[] { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.TITLE, };

		// Images are ordered by bucket name instead of title, so the reverse walk visits them
		// folder by folder.
		Cursor cursor = contentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		if (cursor != null) {
			cursor.moveToLast();
			int fileNum = cursor.getCount();
			for (int counter = 0; counter < fileNum; counter++) {
				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				String fileName = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				String imgName = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.TITLE));
				FileInfo bean = new FileInfo();
				bean.filePath = path;
				bean.folderName = fileName;
				bean.fileName = imgName;
				bean.isImage = true;
				if (!infoMap.containsKey(fileName)) {
					FolderInfo info = new FolderInfo();
					info.isImage = true;
					info.folderName = fileName;
					info.firstBitmap = util.getImageThumbnail(path, 70, 70);
					info.files.add(bean);
					infoMap.put(fileName, info);
				} else {
					infoMap.get(fileName).files.add(bean);
				}
				cursor.moveToPrevious();
			}
			cursor.close();
			Set<Map.Entry<String, FolderInfo>> set = infoMap.entrySet();
			Iterator<Map.Entry<String, FolderInfo>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, FolderInfo> entry = it.next();
				infos.add(entry.getValue());
			}
			Collections.sort(infos, new ComparatorByFileCount());
		}
	}

	/**
	 * Reuses one dialog instance across calls; it is made non-cancelable so loading can't be
	 * dismissed by the user.
	 */
	void showProgressDialog(String dlgMessage) {
		if (processDia == null) {
			TelProgressBarDialog.Builder builder = new TelProgressBarDialog.Builder(this);
			processDia = builder.create();
		}
		processDia.setCancelable(false);
		processDia.setMessage(dlgMessage);
		processDia.show();
	}

	/**
	 * The button finishes without calling setResult, so the caller receives the default
	 * RESULT_CANCELED.
	 */
	private void showDialog(String msg) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						FolderListActivity.this.finish();
						FolderListActivity.this.overridePendingTransition(
								R.anim.push_right_out, R.anim.push_right_in);
					}
				}).show();
	}

	/**
	 * Sorts by file count, descending. Collections.sort is stable, so equal counts keep their
	 * incoming order.
	 */
	class ComparatorByFileCount implements Comparator<FolderInfo> {

		/**
		 * Example: sizes 3 and 5 give Integer.compare(5, 3) = 1, so the 3-file folder sorts after
		 * the 5-file one.
		 */
		@Override
		public int compare(FolderInfo info1, FolderInfo info2) {
			// larger folders first
			return Integer.compare(info2.files.size(), info1.files.size());

		}
	}

	class FileAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their ViewHolder in the view tag, which avoids repeated
			// findViewById calls.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(FolderListActivity.this,
						R.layout.att_filecell, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.fileImg);
				holder.videoView = (ImageView) convertView
						.findViewById(R.id.videoImg);
				holder.text = (TextView) convertView.findViewById(R.id.fileName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final FolderInfo info = infos.get(position);
			// Visibility is set on every bind because a recycled row may still show the video
			// badge from a previous folder.
			if (info.isImage || info.isAudio) {
				holder.videoView.setVisibility(View.GONE);
			} else if (info.isVideo) {
				holder.videoView.setVisibility(View.VISIBLE);
			}
			holder.imageView.setImageBitmap(info.firstBitmap);
			// Shows for example "Camera(12)" for a folder holding 12 files.
			holder.text.setText(info.folderName + "(" + info.files.size() + ")");
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hands over this folder's own files list object through a static field, not a
					// copy.
					AttachmentData.fileInfos = info.files;
					Intent intent = new Intent(FolderListActivity.this,
							GridViewActivity.class);
					intent.putExtra("ISIMAGE", ISIMAGE);
					// Request code 1; onActivityResult checks only the result code.
					startActivityForResult(intent, 1);
					FolderListActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView imageView, videoView;
			TextView text;
		}

	}

	public class AudioFileAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Unlike the image and video tasks, this one shows no progress dialog and has no
			// empty-result message.
			getAudioFile();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			adapter.notifyDataSetChanged();
		}
	}

	public class VideoFileAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is visible during the
			// query.
			showProgressDialog("正在获取视频信息,请稍后");
		}

		@Override
		protected Void doInBackground(Void... params) {

			getVideoFile();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed before either outcome, so it never stays over the
			// empty-result message.
			if (processDia != null) {
				processDia.dismiss();
			}
			// No folders found shows a message whose button closes this activity.
			if (infos.size() == 0) {
				showDialog("没有可供选择的视频!");
			} else {
				adapter.notifyDataSetChanged();
			}
		}

	}

	public class ImageFileAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			showProgressDialog("正在获取图片信息,请稍后");
		}

		@Override
		protected Void doInBackground(Void... params) {

			getImageFile();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (processDia != null) {
				processDia.dismiss();
			}
			if (infos.size() == 0) {
				showDialog("没有可供选择的图片!");
			} else {
				adapter.notifyDataSetChanged();
			}
		}

	}

	public void getAudioFile() {
		ContentResolver contentResolver = getContentResolver();
		String[] projection = new String[] { MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME, };
		Cursor cursor = contentResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Audio.Media.TITLE_KEY);
		if (cursor != null) {
			cursor.moveToLast();
			int fileNum = cursor.getCount();
			for (int counter = 0; counter < fileNum; counter++) {
				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				// The folder name is the second-to-last path segment: "/sdcard/Music/a.mp3" splits
				// to ["", "sdcard", "Music", "a.mp3"], and index length-2 = 2 gives "Music".
				String temp[] = path.split("/");
				String fileName = temp[temp.length - 2];
				String imgName = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
				FileInfo bean = new FileInfo();
				bean.filePath = path;
				bean.folderName = fileName;
				bean.fileName = imgName;
				bean.isAudio = true;
				if (!infoMap.containsKey(fileName)) {
					FolderInfo info = new FolderInfo();
					info.isAudio = true;
					info.folderName = fileName;
					// Audio folders get no per-file thumbnail; all of them point at the same
					// bitmap.
					info.firstBitmap = defaultBitmap;
					info.files.add(bean);
					infoMap.put(fileName, info);
				} else {
					infoMap.get(fileName).files.add(bean);
				}
				cursor.moveToPrevious();
				System.out
						.println("----------------------------------------------");
			}
			cursor.close();

			Set<Map.Entry<String, FolderInfo>> set = infoMap.entrySet();
			Iterator<Map.Entry<String, FolderInfo>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, FolderInfo> entry = it.next();
				infos.add(entry.getValue());

			}
			Collections.sort(infos, new ComparatorByFileCount());

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 from the grid screen means a selection was completed there, so this screen
		// also closes and passes result 1 up.
		if (resultCode == 2) {
			this.setResult(1);
			finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		}
	}

	/* 按下键盘上返回按钮 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key-down is consumed here by returning true and closes the screen with result 1;
		// all other keys go to the default dispatch.
		boolean flag = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.setResult(1);
			this.finish();
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

}
