/*
 * Serializable task record in which every value, including numbers, flags and coordinates, is kept
 * as a string, plus a list of Attachment entries.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;
import java.util.List;

//APP任务类
public class SueTaskModel implements Serializable {

	public static final long serialVersionUID = -7060210544600464481L;
	
	public String Code;
	public String bigType;
	public String smallType;
	public String phone;
	public String content;
	/**
	 * Nine spare string fields; nothing inside this class reads or writes them.
	 */
	public String standbya;
	public String standbyb;
	public String standbyc;
	public String standbyd;
	public String standbye;
	public String standbyf;
	public String standbyg;
	public String standbyh;
	public String standbyi;
	
	public String needCallback;
	public String position;
	public String createTime;
	public String isValid;
	public String source;
	
	public String type;
	public String isRegistered;
	/**
	 * The coordinates are strings here, so a caller must parse them before doing any arithmetic.
	 */
	public String latY;
	public String lonX;
	
	public String reporter;
	public String typeName;
	public String statusName;
	public String responsibleArea;
	public String status;
	
	public String processTime;
	public String responsiblePerson;
	
	public String processOpinion;
	public String judgeOpinion;
	public String endTime;
	public String endOpinion;
	public String judgeScore;
	
	/**
	 * Starts null, not as an empty list.
	 */
	public List<Attachment> Attachments;

}
