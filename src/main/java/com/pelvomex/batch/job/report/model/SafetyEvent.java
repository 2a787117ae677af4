/*
 * Keeps only a start time and a text event type on top of the inherited ids, unlike Event's
 * numeric code.
 */
package com.pelvomex.batch.job.report.model;

import java.util.Date;

/**
 * 安全事件，由SafetyEventMapper填充
 */
public class SafetyEvent extends AbstractReportEntity {
    private Date startTime;
    private String eventType;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
