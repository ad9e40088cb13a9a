/*
 * Carries one int type code, fixed at construction and only readable afterwards.
 */
package com.solnotro.gpssystem.event;

public class TaskListQueryEvent {
    private int type;
    public TaskListQueryEvent(int type){
        this.type=type;
    }

    public int getType() {
        return type;
    }
}
