/*
 * Serializable task record made of public string fields plus one int. It has no behaviour.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

/**
 * 问题、工单实体类
 *
 */
@SuppressWarnings("serial")
public class CensusTaskModel implements Serializable {

	public String	RefAreaCode	;
	public 	String	Creator	;
	public 	String	Executor	;
	public 	String	StartTime	;
	public 	String	TaskCode	;
	public 	String	TaskName	;
	public 	String	TaskDescription	;
	public 	String	TaskRangeDescription	;
	public 	String	FeedBack	;
	public 	String	Status	;
	public 	String	FeedbackTime	;
	public 	String	CreateTime	;
	public 	String	TimeLimit	;
	/**
	 * As a primitive int, this starts at 0 on a new instance, not null.
	 */
	public  int StatusIndex;//用于设置状态的背景图，默认0为未上报，1为上报中，2位以上报

	/**
	 * Several other models in this package use the same serialVersionUID value. It only has to
	 * stay stable across versions of this one class.
	 */
	public static final long serialVersionUID = -7060210544600464481L;



}
