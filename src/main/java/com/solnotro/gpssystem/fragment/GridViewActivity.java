/*
 * Lets the user pick image or video attachments from a grid of files and keeps the choice in the
 * shared AttachmentData.select list, whose last entry is a non-file slot that every count here
 * subtracts. Thumbnails load lazily: scroll callbacks record the visible range, and after a
 * scroll-state change the handler recycles bitmaps outside that range and starts one async task
 * per visible item. Tapping a loaded grid item adds a copy of it to the selection, and tapping the
 * strip below removes it. Confirming compresses large selected images into an external folder,
 * rewrites their paths and finishes with result 2, while back finishes with result 1.
 */
package com.solnotro.gpssystem.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnotro.gpssystem.model.FileInfo;
import com.solnotro.gpssystem.ui.TelProgressBarDialog;
import com.solnotro.gpssystem.util.AttachmentData;
import com.solnotro.gpssystem.util.FileUtil;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.qmcg.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class GridViewActivity extends Activity implements AbsListView.OnScrollListener {
	GridView mGridView;
	GridView sGridView;
	LinearLayout gridLayout;
	HorizontalScrollView horizontalScrollView;
	Button ok;
	private int firstVisibleItem;
	private int lastVisibleItem;
	private SelectAdapter selectAdapter;
	/**
	 * Set false by every onScroll and true by onScrollStateChanged, so a posted UPDATE_IMAGE
	 * message reloads only if no onScroll arrived before it was handled.
	 */
	private boolean isScrollDone;
	private int totalItemCount;
	private final int UPDATE_IMAGE = 0;
	private boolean isFirstShow = true;
	private Bitmap defaultBitmap;
	private MyAdapter myAdapter;
	FileUtil util = new FileUtil();
	List<FileInfo> imageList;
	public boolean ISIMAGE = true;
	/**
	 * Cell width in pixels used to size the selection strip. onCreate sets it from the screen, and
	 * SelectAdapter overwrites it with a measured cell width.
	 */
	int width = 110;
	TelProgressBarDialog processDia;
	public String savePath = "";

	/**
	 * EXIF rotation of the most recently compressed image, overwritten on each
	 * compressImageFromFile call.
	 */
	int degree = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.att_gird);
		TextView titleTextView = (TextView) findViewById(R.id.title);
		if (AttachmentData.fileInfos != null
				&& AttachmentData.fileInfos.size() > 0) {
			titleTextView.setText(AttachmentData.fileInfos.get(0).folderName);
		}
		// 建立文件夹
		savePath = Environment.getExternalStorageDirectory().getPath() + "/ldt/";
		File file = new File(savePath);
		if (!file.exists()) {
			file.mkdir();
		}
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Four cells across with 40 px of margin in total, e.g. a 1080 px wide screen gives (1080
		// - 40) / 4 = 260.
		width = (dm.widthPixels - 40) / 4;

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(1);
				finish(); // 结束
				overridePendingTransition(R.anim.push_right_out,
						R.anim.push_right_in);
			}
		});
		// 获取传送过来的数据
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			// Stays true when there are no extras. False switches thumbnail loading to video
			// frames.
			ISIMAGE = bundle.getBoolean("ISIMAGE");
		}
		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.image_prompt);
		mGridView = (GridView) this.findViewById(R.id.myGrid);
		sGridView = (GridView) this.findViewById(R.id.selectGrid);
		gridLayout = (LinearLayout) this.findViewById(R.id.gridLayout);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hScrollView);
		mGridView.setOnScrollListener(this);
		ok = (Button) this.findViewById(R.id.ok);

		// 相册附件
		imageList = new ArrayList<FileInfo>();
		// A grid item counts as selected when a selection entry has its path, either as its
		// current path or, for an image already compressed, as its original oldfilePath.
		for (FileInfo bean : AttachmentData.fileInfos) {
			bean.isSelect = false;
			for (FileInfo b : AttachmentData.select) {
				if (b.filePath.equals(bean.filePath)
						|| b.oldfilePath.equals(bean.filePath)) {
					bean.isSelect = true;
					bean.isCompression = true;
					break;
				}
			}
			// Every item starts on the shared placeholder bitmap. checkImage and releaseImage test
			// this exact instance to tell a loaded thumbnail from none.
			bean.imageBitmap = defaultBitmap;
			imageList.add(bean);
		}
		myAdapter = new MyAdapter();
		mGridView.setAdapter(myAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				myAdapter.choiceState(position);
			}
		});
		selectAdapter = new SelectAdapter();
		sGridView.setAdapter(selectAdapter);
		// size() - 1 leaves out the trailing slot, so two picked files show 2 over the maximum.
		ok.setText((AttachmentData.select.size() - 1) + "/"+AttachmentData.AttachmentMax+"\n确定");
		sGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				selectAdapter.delete(position);
				ok.setText((AttachmentData.select.size() - 1) + "/"+AttachmentData.AttachmentMax+"\n确定");
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 压缩选择的图片
				mHandler.sendEmptyMessage(2);
			}
		});
		// Sizes the selection strip and refreshes both grids for the initial selection.
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Recycles thumbnails outside the visible range, keeping a margin on each side, and restores
	 * the placeholder so checkImage treats those items as unloaded again. With 4 columns,
	 * firstVisibleItem 20 and lastVisibleItem 40, items 16 down to 0 and 44 up to totalItemCount -
	 * 1 are released. The field is swapped before recycle so the item never holds a recycled
	 * bitmap.
	 */
	private void releaseImage() {
		try {
			FileInfo bean;
			int i = firstVisibleItem - mGridView.getNumColumns();
			for (; i >= 0; i--) {
				bean = imageList.get(i);
				if (bean.imageBitmap != null
						&& bean.imageBitmap != defaultBitmap) {
					Bitmap tempBitmap = bean.imageBitmap;
					bean.imageBitmap = defaultBitmap;
					tempBitmap.recycle();
				}
			}
			System.gc();
			i = lastVisibleItem + mGridView.getNumColumns();
			for (; i < totalItemCount; i++) {
				bean = imageList.get(i);
				if (bean.imageBitmap != null
						&& bean.imageBitmap != defaultBitmap) {
					Bitmap tempBitmap = bean.imageBitmap;
					bean.imageBitmap = defaultBitmap;
					tempBitmap.recycle();
				}
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts one task per index from firstVisibleItem up to, but not including, lastVisibleItem.
	 * Each task replaces that item's bitmap and refreshes the grid, and items already loaded are
	 * decoded again.
	 */
	private void loadImage() {
		try {
			if (ISIMAGE) {
				for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
					new ImageAsyncTask().execute(i);
				}
			} else {
				for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
					new VideoAsyncTask().execute(i);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Decodes a 70x70 thumbnail off the main thread. A null result leaves the placeholder, so
	 * checkImage still ignores taps on that item.
	 */
	public class ImageAsyncTask extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			FileInfo bean = imageList.get(params[0]);
			Bitmap bitmap = util.getImageThumbnail(bean.filePath,
					70, 70);
			if (null != bitmap) {
				bean.imageBitmap = bitmap;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (myAdapter != null) {
				myAdapter.notifyDataSetChanged();
			}
		}
	}

	public class VideoAsyncTask extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			FileInfo bean = imageList.get(params[0]);
			Bitmap bitmap = util.getVideoThumbnail(bean.filePath,70, 70);
			if (null != bitmap) {
				bean.imageBitmap = bitmap;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (myAdapter != null) {
				myAdapter.notifyDataSetChanged();
			}
		}

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the cell through its ViewHolder tag and rebinds the bitmap, check mark and video
		 * badge, so a recycled cell never shows another item's state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = View.inflate(GridViewActivity.this,
						R.layout.att_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image_item);
				holder.selectView = (ImageView) convertView
						.findViewById(R.id.select);
				holder.videoView = (ImageView) convertView
						.findViewById(R.id.videoImg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FileInfo bean = imageList.get(position);
			holder.imageView.setImageBitmap(bean.imageBitmap);
			if (bean.isSelect) {
				holder.selectView.setVisibility(View.VISIBLE);
			} else {
				holder.selectView.setVisibility(View.GONE);
			}
			if (bean.isVideo) {
				holder.videoView.setVisibility(View.VISIBLE);
			} else {
				holder.videoView.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			ImageView selectView;
			ImageView videoView;
		}

		public void choiceState(int position) {
			checkImage(position);
		}
	}

	/**
	 * Taps on items still showing the placeholder are ignored. Adding is refused once select holds
	 * AttachmentMax files plus the trailing slot, e.g. size 10 for a maximum of 9. Removing is
	 * always allowed.
	 */
	public void checkImage(int position) {
		FileInfo bean = imageList.get(position);
		if (bean.imageBitmap != defaultBitmap) {
			if (!bean.isSelect && AttachmentData.select.size() >= AttachmentData.AttachmentMax+1) {
				Toast.makeText(getApplicationContext(),
						"最多可以选择" + AttachmentData.AttachmentMax + "个附件.",
						Toast.LENGTH_SHORT).show();
			} else {
				bean.isSelect = !bean.isSelect;
				if (!bean.isSelect) {
					// Matching on oldfilePath as well finds an entry whose path was rewritten by
					// compression. The break ends the loop right after the remove, before the
					// iterator is used again.
					for (FileInfo ima : AttachmentData.select) {
						if (bean.filePath.equals(ima.filePath)
								|| bean.filePath.equals(ima.oldfilePath)) {
							AttachmentData.select.remove(ima);
							break;
						}
					}
				} else {
					// The selection gets its own copy with a smaller 60x60 thumbnail. The grid
					// item keeps its own bitmap, which releaseImage may recycle.
					FileInfo temp = new FileInfo();
					temp.filePath = bean.filePath;
					temp.isImage = bean.isImage;
					temp.isAudio = bean.isAudio;
					temp.isVideo = bean.isVideo;
					temp.isSelect = true;
					if (temp.isImage) {
						temp.imageBitmap = util.getImageThumbnail(
								temp.filePath, 60, 60);
					} else if (temp.isVideo) {
						temp.imageBitmap = util.getVideoThumbnail(
								temp.filePath, 60, 60);
					}
					// Inserting at size() - 1 keeps the trailing slot last and puts the newest
					// file just before it.
					AttachmentData.select.add(AttachmentData.select.size() - 1, temp);
				}
				// Resizes the selection strip for the new count.
				mHandler.sendEmptyMessage(1);
				ok.setText((AttachmentData.select.size() - 1) + "/"+AttachmentData.AttachmentMax+"\n确定");
			}
		}
	}

	/**
	 * Runs on the main thread. Message 0 reloads thumbnails after scrolling, 1 resizes and
	 * refreshes, 2 compresses and 3 finishes with result 2, which compressSelects posts once its
	 * loop is done.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_IMAGE:
				if (isScrollDone) {
					releaseImage();
					loadImage();
				}
				break;
			case 1:
				// 配置显示选择后的图片
				sGridView
						.setLayoutParams(new LinearLayout.LayoutParams(
								(width + 20) * (AttachmentData.select.size() - 1),
								LinearLayout.LayoutParams.WRAP_CONTENT));
				horizontalScrollView.scrollTo((width + 20)
						* (AttachmentData.select.size() + 1), 0);

				myAdapter.notifyDataSetChanged();
				selectAdapter.notifyDataSetChanged();
				break;
			case 2:
				compressSelects();
				break;
			case 3:
				setResult(2);
				finish(); // 返回，结束本Activity
				overridePendingTransition(R.anim.push_right_out,
						R.anim.push_right_in);
				break;
			default:
				break;
			}
		}
	};

	class SelectAdapter extends BaseAdapter {
		@Override
		public int getCount() { // 减去一个按钮
			return AttachmentData.select.size() - 1;
		}

		@Override
		public Object getItem(int position) {
			return AttachmentData.select.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = View.inflate(GridViewActivity.this,
						R.layout.att_selectitem, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image_item);
				holder.selectView = (ImageView) convertView
						.findViewById(R.id.select);
				holder.videoView = (ImageView) convertView
						.findViewById(R.id.videoImg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FileInfo bean = AttachmentData.select.get(position);
			holder.imageView.setImageBitmap(bean.imageBitmap);
			if (bean.isVideo) {
				holder.videoView.setVisibility(View.VISIBLE);
			} else {
				holder.videoView.setVisibility(View.GONE);
			}
			// A measured width replaces the screen-based estimate used to size the strip. Cells
			// not yet measured report 0 and are skipped.
			if(convertView.getMeasuredWidth()!=0){
				width = convertView.getMeasuredWidth();
			}
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			ImageView selectView;
			ImageView videoView;
		}

		public void delete(int position) {
			deleteImage(position);
		}
	}

	/**
	 * Clears the grid mark on every grid item whose path matches the removed entry, by current or
	 * original path, then removes the entry by position and resizes the strip.
	 */
	public void deleteImage(int position) {
		FileInfo temp = AttachmentData.select.get(position);
		for (FileInfo bean : imageList) {
			if (temp.filePath.equals(bean.filePath)
					|| temp.oldfilePath.equals(bean.filePath)) {
				bean.isSelect = false;
			}
		}
		AttachmentData.select.remove(position);
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Builds a name stem from the time down to the millisecond plus a random number from 10 to 98,
	 * since nextInt(89) yields 0 to 88. This makes clashes between files named in the same
	 * millisecond unlikely.
	 */
	private String getDateString() {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyMMddHHmmssSSS");
		String timeStr = timeStampFormat.format(new Date());
		String ranStr = "" + (new Random().nextInt(89) + 10);
		return timeStr + ranStr;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(1);
			finish(); // 结束
			overridePendingTransition(R.anim.push_right_out,
					R.anim.push_right_in);
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.totalItemCount = totalItemCount;
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		isScrollDone = false;
		// The first callback that has data loads the initial thumbnails, because
		// onScrollStateChanged fires only once the user scrolls.
		if (isFirstShow && imageList != null && imageList.size() > 0
				&& totalItemCount > 0) {
			isFirstShow = false;
			loadImage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		isScrollDone = true;
		mHandler.sendEmptyMessage(UPDATE_IMAGE);
	}

	/**
	 * Builds the dialog once and reuses it, and the user cannot cancel it.
	 */
	void showProgressDialog(String dlgMessage) {
		if (processDia == null) {
			TelProgressBarDialog.Builder builder = new TelProgressBarDialog.Builder(
					this);
			processDia = builder.create();
		}
		processDia.setCancelable(false);
		processDia.setMessage(dlgMessage);
		processDia.show();
	}

	/**
	 * Called from the handler, so it runs on the main thread. It compresses each selected image
	 * that is not yet compressed, one after another, then posts message 3 to finish. When only the
	 * trailing slot is present it finishes at once, and videos keep their paths.
	 */
	public void compressSelects() {
		try {
			if (AttachmentData.select.size() > 1) {
				showProgressDialog("正在压缩图片,请稍候");
				for (FileInfo info : AttachmentData.select) {
					if (!StringUtil.IsNullOrEmpty(info.filePath)
							&& info.isImage && !info.isCompression) {
						compressImageFromFile(info);
					}
				}
				processDia.dismiss();
			}
			mHandler.sendEmptyMessage(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用于压缩图片
	 * 
	 * @param info
	 */
	public void compressImageFromFile(FileInfo info) {
		// Files up to 200 KB keep their path. Larger ones are decoded smaller, turned upright and
		// saved as a new JPEG under savePath. Either way the old path moves to oldfilePath, which
		// lets the grid still match the entry, and a 60x60 thumbnail is made from the new path. A
		// failure before the paths are rewritten leaves the entry as it was.
		try {
			File file = new File(info.filePath);
			String path = null;
			if (file.length() > 200 * 1024) {// 如果大于200K就压缩
				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
				newOpts.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no
				// pixels are decoded.
				Bitmap bitmap = BitmapFactory.decodeFile(info.filePath,
						newOpts);
				newOpts.inJustDecodeBounds = false;

				int ww = 400;
				int hh = 600;

				System.out.println(ww + "___" + hh);
				// Ratios against a 400x600 box, rounded up. The larger one is used only when both
				// exceed 1, otherwise 2. E.g. 3000x4000 gives widthRatio 8 and heightRatio 7, so
				// 8, while 300x2000 gives widthRatio 1, so 2. The decoder rounds inSampleSize down
				// to a power of two.
				int heightRatio = (int) Math.ceil((newOpts.outHeight + 0f)
						/ (hh + 0f));
				int widthRatio = (int) Math.ceil((newOpts.outWidth + 0f)
						/ (ww + 0f));
				int size = 2;
				if (heightRatio > 1 && widthRatio > 1) {
					if (heightRatio > widthRatio) {
						size = heightRatio;
					} else {
						size = widthRatio;
					}
				}
				newOpts.inSampleSize = size;
				newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				newOpts.inPurgeable = true;// 同时设置才会有效
				newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
				bitmap = BitmapFactory.decodeFile(info.filePath, newOpts);
				System.out.println(bitmap.getWidth() + "---"
						+ bitmap.getHeight() + "---");
				// 按照片的方向旋转，重新编码后方向信息不再保存
				degree = readPictureDegree(info.filePath);
				if (degree > 0) {
					bitmap = rotate(bitmap, degree);
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Quality 100 re-encodes at full quality, so the size drop comes only from
				// sampling.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				// The name ends with the sample size, e.g. a timestamp stem followed by _8.jpg.
				path = savePath + getDateString() + "_" + size + ".jpg";
				File nfile = new File(path);
				FileOutputStream fos = new FileOutputStream(nfile);
				try {
					fos.write(baos.toByteArray());
					fos.flush();
				} finally {
					fos.close();
				}
			} else {
				path = info.filePath;
			}
			System.out.println("path :" + path);
			// The old path must be saved before filePath is overwritten, or the grid could no
			// longer match this entry.
			info.oldfilePath = info.filePath;
			info.filePath = path;
			info.isCompression = true;
			info.imageBitmap = util.getImageThumbnail(path,
					60, 60);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rotates about the centre. When a new bitmap is made, the input is recycled, so callers must
	 * use only the return value. For 0 degrees, for null, or on OutOfMemoryError the input comes
	 * back unchanged.
	 */
	public static Bitmap rotate(Bitmap b, int degrees) {
		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) b.getWidth() / 2,
					(float) b.getHeight() / 2);
			try {
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
						b.getHeight(), m, true);
				if (b != b2) {
					b.recycle();
					b = b2;
				}
			} catch (OutOfMemoryError ex) {
				// 内存不足时返回原始的bitmap对象
			}
		}
		return b;
	}

	/**
	 * Maps EXIF orientation to 90, 180 or 270. Any other value, mirrored orientations included,
	 * and an unreadable file give 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
}
