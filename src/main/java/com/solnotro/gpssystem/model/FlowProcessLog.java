/*
 * Serializable record of one workflow step: the organisation, user, opinion, time, step name and
 * step code. Each is a private string behind a getter and setter that store and return it
 * unchanged, with no checks or conversion.
 */
package com.solnotro.gpssystem.model;

import java.io.Serializable;

//上报模块中展开流程节点相关样式
public class FlowProcessLog implements Serializable {

	private static final long serialVersionUID = 1L;
//<c:TaskProcessOpinion>不允许</c:TaskProcessOpinion>
//<c:AndroidProcessdate>2014-10-31 22:54:53</c:AndroidProcessdate>
//<c:StepName>办结</c:StepName>	
	private String organName;//相关节点的机构
	private String userName;//相关节点的人员
	private String taskProcessOpinion;//相关节点的操作意见
	/**
	 * Kept exactly as supplied, for example text like 2014-10-31 22:54:53 in the sample above;
	 * nothing here parses or validates it.
	 */
	private String AndroidProcessdate;//相关节点的流程时间
	private String stepName;//相关节点的流程名称
	private String stepcode;//相关节点
	
	public String getorganName() {
		return organName;
	}

	public void setorganName(String organName) {
		this.organName = organName;
	}
	
	public String getuserName() {
		return userName;
	}

	public void setuserName(String userName) {
		this.userName = userName;
	}	
	
	public String gettaskProcessOpinion() {
		return taskProcessOpinion;
	}

	public void settaskProcessOpinion(String taskProcessOpinion) {
		this.taskProcessOpinion = taskProcessOpinion;
	}
	
	public String getAndroidProcessdate() {
		return AndroidProcessdate;
	}

	/**
	 * The parameter name starts lower-case, but the field it writes starts with an upper-case
	 * letter.
	 */
	public void setAndroidProcessdate(String androidProcessdate) {
		this.AndroidProcessdate = androidProcessdate;
	}
	
	public String getstepName() {
		return stepName;
	}

	public void setstepName(String stepName) {
		this.stepName = stepName;
	}

	public String getStepcode() {
		return stepcode;
	}

	public void setStepcode(String stepcode) {
		this.stepcode = stepcode;
	}	


}
