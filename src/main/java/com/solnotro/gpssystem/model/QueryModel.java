/*
 * Serializable set of query conditions with public fields. Only Type has a default value; the ints
 * start at 0 and the boxed Booleans start at null.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

/**
 * 查询条件实体类
 *
 */
@SuppressWarnings("serial")

public class QueryModel implements Serializable {
	
	public String Code;
	public  String	GroupCode;
    public String Type = "199";
	public String	Name;
	public String	StartTime;
	public String	EndTime;
    public int StartIndex;
    public int EndIndex;
	public int Top;
	
	public String Content;
	public String Flag;
	public String Position;
	
	public String ParentCode;
	/**
	 * Boxed, so an unset value (null) stays distinct from false.
	 */
	public Boolean IsEnable;
	public int ID;
	public Boolean SortType;
	public String SortField;
	public String TimeFiled;
	public String LogName;
	
	
	public static final long serialVersionUID = -7060210544600464481L;

}
