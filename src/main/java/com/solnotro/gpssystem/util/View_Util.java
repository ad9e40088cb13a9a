/*
 * Declares int codes for screens and actions, as named by their comments; the values are distinct
 * but not contiguous, with no 5 or 6, and the last two set apart at 98 and 99.
 */
package com.solnotro.gpssystem.util;

public class View_Util {
	/** 信息总览 */
	public final static int Information = 0;
	/** 事件上报 */
	public final static int SueReport = 1;
	/** 任务管理 */
	public final static int TaskList = 2;
	/** 已完成任务 */
	public final static int TaskListEnd = 3;
	/** 自报情况 */
	public final static int MyReportSue = 4;
	/** 系统安装 */
	public final static int SystemInstal = 7;
	/** 退出登录 */
	public final static int OutLogin = 8;
	/** 退出程序 */
	public final static int SysQuite = 9;
	/** 普查任务报表 */
	public final static int CensusTaskList = 10;
	/** 历史任务报表 */
	public final static int HistoryTaskList = 11;
	/** 普查任务报表 */
	public final static int CensusReport = 12;
	/** 通讯录 */
	public final static int Contacts = 98;
	/** 通知消息 */
	public final static int SysNotice = 99;
}
