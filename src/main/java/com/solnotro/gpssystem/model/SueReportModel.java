package com.solnotro.gpssystem.model;

import java.io.Serializable;
import java.util.List;

//APP上报类
public class SueReportModel implements Serializable {

	/**
	 * Uses 1L, not the long ID shared by the other models.
	 */
	private static final long serialVersionUID = 1L;
	
    public	String	Code;
	/**
	 * Fields start with preset codes, so a report sent without setting them still carries these
	 * values.
	 */
	public	String	Source	= "SueSource01";//来源
	public	String	Type	= "010101";//问题类型全称
	public	String	BigType	= "010101";//大类
	public	String	SmallType= "010101";	;//小类
	public	String	BigTypeName;//大类名称
	public	String	TypeName;//小类名称
	public	String	Content	= "Content";
	public	String	Position = "Position";
	public	String	Grid= "371600003004241";//网格
	public	String	Community	= "371600003004241";//片区
	public	String	Street	= "371600003004241";//街道
	public	String	County	= "371600003004241"	;//区县
	public	String	Component ="3716000104000504"	;//部件ID
	public	String	ResposibleArea	="";//责任区
	/**
	 * LonX and LatY are primitives, so an unset report holds 0,0, not null.
	 */
	public	double	LonX ;//X
	public	double	LatY ;//Y
	public	String	Reporter;//上报人
	
	public	String	Complainant	="";//投诉人
	public	String	Phone	=""	;//电话
	/**
	 * The Boolean flags are boxed but all start non-null, so unboxing them on a fresh report does
	 * not throw.
	 */
	public	Boolean	NeedCallBack = false;//是否需要回访
	public	String	CallPhone = "";//回访电话
	public	String	RecordID	="";//录音
	public	Boolean	IsValid	= true;//对象是否有效
	public	Boolean	NeedVerify= false;//是否需要审核
	public String	CreateTime;//上报时间
	public 	Boolean	IsSimple= false ;//是否为单一事件
	public	Boolean	IsEmergency =false;	;//是否紧急事件
	public	String	Title="";//标题
	public List<Attachment> Attachments;//附件
	public String WorkID;

}
