/*
 * Serializable dictionary entry of public strings. OrderIndex is also a string, so under plain
 * string order "10" sorts before "2".
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

/**
 * 数据字典实体类，取代键值对
 *
 */
@SuppressWarnings("serial")
public class SysDicModel implements Serializable {
	
	public String Code;
	public  String		Name;
	public  String		ParentCode;
	public  String		Memo;
	public  String		Value;
	public  String OrderIndex;

	public static final long serialVersionUID = -7060210544600464481L;

}
