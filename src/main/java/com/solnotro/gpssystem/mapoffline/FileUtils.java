/*
 * Deletes a path recursively: listFiles gives null for a plain file, so only directories recurse,
 * and children go first so a directory is empty at its own delete.
 */
package com.solnotro.gpssystem.mapoffline;

import java.io.File;

/**
 * 文件操作。
 */
public class FileUtils {

	/** 删除文件, 或目录及其中所有内容; 不存在时也返回 true */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		if (!file.exists())
			return true;
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteFile(child.getAbsolutePath());
		return file.delete();
	}
}
