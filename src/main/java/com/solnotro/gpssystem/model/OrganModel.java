/*
 * Serializable organisation record holding its own code and name plus its parent's code and name,
 * with no behaviour.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

/**
 * 机构实体类
 *
 */
@SuppressWarnings("serial")
public class OrganModel implements Serializable {
	
	public String Code;
	public  String		Name;
	public  String		ParentCode;
	public  String		ParentName;
	public static final long serialVersionUID = -7060210544600464481L;

}
