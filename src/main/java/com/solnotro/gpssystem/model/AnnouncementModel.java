/*
 * Serializable holder for one announcement's fields. Every field is a public string, and the class
 * has no behaviour, so callers read and write the fields directly.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AnnouncementModel implements Serializable{
	
	public String Code;
	public String Grade;
	public String Title;
	public String Content;
	public  String	Creator;	
	public 	String	CreatorName;
	public String OrganCodes;
	public  String CreateTime;
	public String TimeLimit;

	public static final long serialVersionUID = -7060210544600464481L;

}
