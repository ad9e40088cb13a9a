/*
 * Carries a chosen organ list from sender to receivers, keeping the given list reference and
 * returning it from getOrganList.
 */
package com.solnotro.gpssystem.event;

import com.solnotro.gpssystem.model.OrganModel;

import java.util.List;

/**
 * 传递单位选择的结果：[一级单位, 二级单位]
 */
public class OrganChooseEvent {
	private List<OrganModel> organList;

	public OrganChooseEvent(List<OrganModel> organList) {
		this.organList = organList;
	}

	public List<OrganModel> getOrganList() {
		return organList;
	}
}
