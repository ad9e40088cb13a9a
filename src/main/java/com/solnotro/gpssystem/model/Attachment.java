/*
 * Serializable attachment record. A new instance starts with fixed sample values in Name, OldName,
 * RefCode, RefTable and TypeCode, and those stay unless a caller overwrites them.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

public class Attachment implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Code;
	public String Name = "/Attachment/Sue/201408/20140819143326828.jpg";
	public String OldName = "图片1.jpg";
	public String RefCode = "140818165606700";
	public String RefTable = "Sue";
	public String TypeCode = "AttachmentType02";
	public String Memo = "";
	public String ReportName;
	public String URL;

}
