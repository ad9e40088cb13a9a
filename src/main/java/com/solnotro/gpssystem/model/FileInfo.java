package com.solnotro.gpssystem.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializable description of one file entry: its paths and names, a selection flag, media-type
 * flags, a description and a Bitmap for display.
 */
public class FileInfo implements Serializable{
	
	/**
     * 序列化版本
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 路径
     */
    public String filePath = "";
    /**
     * Starts as "old" rather than empty, unlike the other string fields here.
     */
    public String oldfilePath = "old";
    public String fileName = "";
    public String folderName = "";
    
    /**
     * 是否选中
     */
    public boolean isSelect = false;
    
    /**
     * The media-type flags are independent booleans, and nothing in this class limits how many are
     * true at once.
     */
    public boolean isImage = false;
    
    public boolean isAudio = false;
    
    public boolean isVideo = false;
    
    public boolean isWord = false;
    
    public boolean isExcel = false;
    
    public String des = "";

    public String code = "";
    
    public boolean isCompression = false;
    
    /**
	 * 显示在界面上的bitmap对象
	 */
	public Bitmap imageBitmap;

}
