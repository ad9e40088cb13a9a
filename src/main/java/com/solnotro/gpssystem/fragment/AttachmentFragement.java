/*
 * Attachment picker that keeps its selection in the shared static list AttachmentData.select,
 * whose last entry is always an empty placeholder. The picture and video buttons open
 * FolderListActivity with an ISIMAGE flag. The camera button saves a photo to a new file in the
 * app's pictures directory, and a successful photo is inserted before the placeholder. Every
 * activity result and every resume calls refresh, which resizes the grid to one row and redraws it
 * through SelectAdapter, whatever the shared list then holds.
 */
package com.solnotro.gpssystem.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnotro.gpssystem.model.FileInfo;
import com.solnotro.gpssystem.util.AttachmentData;
import com.solnotro.gpssystem.util.FileUtil;
import com.solnotro.gpssystem.util.StringUtil;
import com.solnotro.qmcg.R;

import java.io.File;

/**
 * 附件选择：图片、拍照、视频，下方显示已选附件的缩略图。选中的附件存放在 AttachmentData.select，
 * 其最后一项是不代表文件的空项（filePath 为空）。
 */
public class AttachmentFragement extends Fragment implements View.OnClickListener {
	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CAMERA = 2;
	GridView selectGrid;
	SelectAdapter adapter;
	FileUtil util = new FileUtil();
	// 拍照保存的文件
	File cameraFile;

	public AttachmentFragement() {
		// 每个新的附件页面重新开始选择，只留末尾的空项
		AttachmentData.select.clear();
		AttachmentData.select.add(new FileInfo());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.att_attachment, container, false);
		view.findViewById(R.id.picBtn).setOnClickListener(this);
		view.findViewById(R.id.cameraBtn).setOnClickListener(this);
		view.findViewById(R.id.videoBtn).setOnClickListener(this);
		selectGrid = (GridView) view.findViewById(R.id.selectGrid);
		adapter = new SelectAdapter();
		selectGrid.setAdapter(adapter);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picBtn:
		case R.id.videoBtn:
			Intent intent = new Intent(getActivity(), FolderListActivity.class);
			intent.putExtra("ISIMAGE", v.getId() == R.id.picBtn);
			startActivityForResult(intent, REQUEST_PICK);
			break;
		case R.id.cameraBtn:
			// The placeholder counts in the size, so the limit is AttachmentMax plus one; if
			// AttachmentMax were 5, a list of six (five files and the placeholder) blocks another
			// photo.
			if (AttachmentData.select.size() >= AttachmentData.AttachmentMax + 1) {
				Toast.makeText(getActivity(), "最多可以选择" + AttachmentData.AttachmentMax
						+ "个附件.", Toast.LENGTH_SHORT).show();
				break;
			}
			// The file is named by StringUtil.getDocCode plus ".jpg" and kept in cameraFile,
			// because the camera writes to the EXTRA_OUTPUT uri and the result intent is not read
			// for a path.
			cameraFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					StringUtil.getDocCode() + ".jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(camera, REQUEST_CAMERA);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture adds nothing, but the grid still refreshes below.
		if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
			FileInfo info = new FileInfo();
			info.filePath = cameraFile.getPath();
			info.fileName = cameraFile.getName();
			info.isImage = true;
			info.isSelect = true;
			info.imageBitmap = util.getImageThumbnail(info.filePath, 60, 60);
			// 插在末尾空项之前
			AttachmentData.select.add(AttachmentData.select.size() - 1, info);
		}
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * 按已选个数排成一行显示
	 */
	void refresh() {
		// refresh can run before onCreateView has built the grid; it does nothing then.
		if (selectGrid == null) {
			return;
		}
		int count = adapter.getCount();
		// Example: at density 2 a cell is 140 px, so three attachments give a grid 420 px wide
		// with three columns; an empty selection gives zero width, and Math.max keeps the column
		// count at 1.
		int cell = (int) (70 * getResources().getDisplayMetrics().density);
		selectGrid.setLayoutParams(new LinearLayout.LayoutParams(cell * count, cell));
		selectGrid.setNumColumns(Math.max(count, 1));
		adapter.notifyDataSetChanged();
	}

	class SelectAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// 不含末尾空项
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
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.att_selectitem, null);
			}
			// Positions stay below the placeholder because getCount leaves it out; the video
			// marker shows only for items flagged isVideo.
			FileInfo bean = AttachmentData.select.get(position);
			((ImageView) convertView.findViewById(R.id.image_item)).setImageBitmap(bean.imageBitmap);
			convertView.findViewById(R.id.videoImg).setVisibility(
					bean.isVideo ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
