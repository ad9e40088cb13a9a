/*
 * Serializable dictionary entry. Children is a single string, which the sample below shows holding
 * a list of entries in text form.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

/**
 * 数据字典实体类，取代键值对
 *
 */
@SuppressWarnings("serial")
public class SueTypeModel implements Serializable {
	
	public	String	Code;
	public 	String	Name;
	public	String	Memo	;
	public 	String	ParentCode;
	public	String	Children;
	//Children="[{Code:'010101',Name:'市容市貌',Memo:'1',ParentCode:'0',Children:'1'}]
	
	public static final long serialVersionUID = -7060210544600464481L;

}
