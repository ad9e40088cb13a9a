package com.solnotro.gpssystem.model;

/**
 * Renaming or reordering constants changes their name() and ordinal() values.
 */
public enum WorkFlowCode {
	Sue,// 市民投诉
	PlanFollow,// 公园巡查
	Inspection,// 业务巡查
	Complaint,// 独立施工
	Discipline,// 联合作用
	Adlet, // 市政督查
	MASue // 立案上报
}
