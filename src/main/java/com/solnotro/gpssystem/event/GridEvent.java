/*
 * Wraps one MapData value in a package-visible field, which getmData reads and setmData replaces.
 */
package com.solnotro.gpssystem.event;

import com.solnotro.gpssystem.model.MapData;

public class GridEvent {
    MapData mData;

    public GridEvent(MapData mData) {
        this.mData = mData;
    }

    public MapData getmData() {
        return mData;
    }

    public void setmData(MapData mData) {
        this.mData = mData;
    }
}
