/*
 * Makes fixed-size Bitmap thumbnails from a file path, decoding images itself and taking a video
 * frame through ThumbnailUtils. Both paths end in extractThumbnail, which crops to the exact size
 * and frees the intermediate bitmap.
 */
package com.solnotro.gpssystem.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * 生成图片、视频的缩略图
 */
public class FileUtil {

	/**
	 * 图片缩略图：先按比例缩小读入，再裁成 width x height；读不出时返回null
	 */
	public Bitmap getImageThumbnail(String imagePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// The smaller side ratio keeps both decoded sides at least the target: 800x600 into
		// 100x100 gives min(8, 6) = 6, and max keeps it at 1 when the image is smaller than the
		// target.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 视频缩略图：取视频的一帧再裁成 width x height；取不到时返回null
	 */
	public Bitmap getVideoThumbnail(String videoPath, int width, int height) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
