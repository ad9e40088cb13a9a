/*
 * Carries a list of strings set once at construction; there is no setter, but getResultList
 * returns the same list reference.
 */
package com.solnotro.gpssystem.event;

import java.util.List;

public class SueTypeCheckResultEvent {
    private List<String> suetyperesultlist;

    public SueTypeCheckResultEvent(List<String> suetyperesultlist) {
        this.suetyperesultlist = suetyperesultlist;
    }

    public List<String> getResultList() {
        return suetyperesultlist;
    }
}
