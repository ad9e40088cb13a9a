/*
 * Serializable media record made only of public string fields, which start null. It has no
 * behaviour.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

/**
 * 任务录音、录像、图片以及未来其他多媒体对象模型
 *
 */
@SuppressWarnings("serial")
public class MediaBean implements Serializable {
	
	public String Code;
	public String	Name;
	public String	OldName;
	public String	URL;
	public String	Memo;
	public String	RefTable;
	public String	RefCode;
	public String	TypeCode;//图片/录音（遗留）/视频
	public String	CreateTime;

	private static final long serialVersionUID = 1L;
	
	
}
