package com.solnotro.gpssystem.event;

import com.solnotro.gpssystem.model.SueTypeModel;

import java.util.List;

/**
 * 传递统计界面的上报类型查询的上报类型List
 */
public class CompontForCensusEvent {
    private List<SueTypeModel> suetyprList;

    public CompontForCensusEvent(List<SueTypeModel> suetyprList) {
        // The caller's list is kept by reference, so later changes to it show through this event.
        this.suetyprList = suetyprList;
    }

    public List<SueTypeModel> getSuetyprList() {
        return suetyprList;
    }

    public void setSuetyprList(List<SueTypeModel> suetyprList) {
        this.suetyprList = suetyprList;
    }
}
