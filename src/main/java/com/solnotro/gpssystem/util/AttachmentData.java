/*
 * Holds attachment state in static lists and flags that every instance shares for the whole
 * process, and wraps a private preferences file named Attachment that stores int codes by name.
 */
package com.solnotro.gpssystem.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnotro.gpssystem.model.FileInfo;

import java.util.ArrayList;

public class AttachmentData {
	/**
	 * 原来噶文件
	 */
	public static ArrayList<FileInfo> select = new ArrayList<FileInfo>();
	public static ArrayList<FileInfo> fileInfos = new ArrayList<FileInfo>();

	public static ArrayList<FileInfo> select2 = new ArrayList<FileInfo>();
	public static ArrayList<FileInfo> fileInfos2 = new ArrayList<FileInfo>();

	public static int AttachmentMax = 3;
	public static boolean isLoad = false;
	public static boolean isLoad2 = false;
	SharedPreferences sharedPreferences;

	public AttachmentData(Context activity) {
		sharedPreferences = activity
				.getSharedPreferences("Attachment", Context.MODE_PRIVATE);
		
	}

	public int getMapCode(String name) {
		return sharedPreferences.getInt(name, 0);
	}

	public void setMapCode(String name, int code) {
		// commit writes synchronously and its result is discarded; getMapCode returns 0 for a name
		// that was never set.
		sharedPreferences.edit().putInt(name, code).commit();
	}
}
