package com.solnotro.gpssystem.model;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so one is computed from the class shape and changes whenever a
 * field is edited.
 */
@SuppressWarnings("serial")
public class ProgressModel implements Serializable {
	
	public String msg ;
	public String nodeCodeFrom;//前节点编码
	public String nodeCodeTo;//当前节点编码
	public String nodeNameFrom;//前节点名称
	public String nodeNameTo;//当前节点名称
	public String processOrgName;//操作机构
	public String processTime;//处理时间
	public String userCodeFrom;//前用户编码
	public String userCodeTo;//当前编码
	public String userNameFrom;//用户姓名
	public String userNameTo;//当前
	public String workID;//ID
	
	                        
}
