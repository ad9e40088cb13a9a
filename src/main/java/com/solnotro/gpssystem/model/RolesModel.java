/*
 * Serializable role record of code, name and memo strings with no behaviour.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

/**
 * 人员角色实体类
 *
 */
@SuppressWarnings("serial")

public class RolesModel implements Serializable {
	
	public	String	Code;	
	public 	String	Name;
	public	String	Memo;	
	
	
	public static final long serialVersionUID = -7060210544600464481L;

}
