/*
 * Holds four query parameters (content, start time, end time and position) as plain strings, set
 * together by the constructor and changeable one at a time through setters.
 */
package com.solnotro.gpssystem.event;

public class QueryEvent {
    private String QueryContent;
    private String QueryStartTime;
    private String QueryEndTime;
    private String QueryPosition;

    /**
     * Arguments come in the order content, start time, end time, position, so swapping the two
     * times fills the wrong fields. Each parameter name differs from its field only in the case of
     * the first letter, so the plain assignments reach the fields without needing this. Nothing is
     * parsed or checked.
     */
    public QueryEvent(String queryContent, String queryStartTime, String queryEndTime, String queryPosition) {
        QueryContent = queryContent;
        QueryStartTime = queryStartTime;
        QueryEndTime = queryEndTime;
        QueryPosition = queryPosition;
    }

    public String getQueryContent() {
        return QueryContent;
    }

    public void setQueryContent(String queryContent) {
        QueryContent = queryContent;
    }

    public String getQueryStartTime() {
        return QueryStartTime;
    }

    public void setQueryStartTime(String queryStartTime) {
        QueryStartTime = queryStartTime;
    }

    public String getQueryEndTime() {
        return QueryEndTime;
    }

    public void setQueryEndTime(String queryEndTime) {
        QueryEndTime = queryEndTime;
    }

    public String getQueryPosition() {
        return QueryPosition;
    }

    public void setQueryPosition(String queryPosition) {
        QueryPosition = queryPosition;
    }
}
