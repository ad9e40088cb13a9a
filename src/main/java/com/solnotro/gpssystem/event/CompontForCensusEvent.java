/*
 * Carries a list of SueTypeModel entries as an event payload; the list reference is stored as
 * given, so the sender and receiver share the same list.
 */
package com.solnotro.gpssystem.event;

import com.solnotro.gpssystem.model.SueTypeModel;

import java.util.List;

/**
 * 传递统计界面的上报类型查询的上报类型List
 */
public class CompontForCensusEvent {
    private List<SueTypeModel> sueTypeList;

    public CompontForCensusEvent(List<SueTypeModel> sueTypeList) {
        this.sueTypeList = sueTypeList;
    }

    public List<SueTypeModel> getSueTypeList() {
        return sueTypeList;
    }

    public void setSueTypeList(List<SueTypeModel> sueTypeList) {
        this.sueTypeList = sueTypeList;
    }
}
