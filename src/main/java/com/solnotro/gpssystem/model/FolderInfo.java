package com.solnotro.gpssystem.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable folder entry holding a name, media-type flags, its FileInfo list and a first
 * Bitmap.
 */
public class FolderInfo implements Serializable{
	
	/**
     * 序列化版本
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 文件夹名称
     */
    public String folderName = "";
    
    public boolean isImage = false;
    
    public boolean isAudio = false;
    
    public boolean isVideo = false;

    /**
     * Starts empty rather than null, so callers can add to it directly.
     */
    public ArrayList<FileInfo> files = new ArrayList<FileInfo>();
    
    public Bitmap firstBitmap; 
}
