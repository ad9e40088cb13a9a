/*
 * Declares seven distinct int constants, 200 through 206; as compile-time constants they are
 * copied into callers when those are built.
 */
package com.solnotro.gpssystem.util;

public class HandlerMessage {
	
	public final static int GET_AnnouncementList= 200;
	public final static int GET_TaskDetails  =  201;
	public final static int Get_Media  =  202;
	public final static int Get_MyReport_SueOne =  203;
	public final static int Get_MyReport_SueTwo =  204;
	public final static int Get_History_TaskListOne =  205;
	public final static int Get_History_TaskListTwo =  206;
}
