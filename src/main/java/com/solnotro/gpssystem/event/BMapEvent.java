/*
 * Carries one BMapData object as an event payload; the constructor sets it and the setter may
 * replace it later.
 */
package com.solnotro.gpssystem.event;

import com.solnotro.gpssystem.model.BMapData;

public class BMapEvent {
    private BMapData mapData;

    public BMapEvent(BMapData mapData) {
        this.mapData = mapData;
    }

    public BMapData getMapData() {
        return mapData;
    }

    public void setMapData(BMapData mapData) {
        this.mapData = mapData;
    }
}
