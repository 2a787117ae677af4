/*
 * Fields mirror one event row: timing as start and end timestamps plus a separate duration, speed
 * kept exact as BigDecimal, and distance as a primitive double.
 */
package com.pelvomex.batch.job.report.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 报警事件，由EventMapper填充
 */
public class Event extends AbstractReportEntity {
    private String eventId;
    private Long nxEventTypeCode;
    private Date startTimestamp;
    private Date endTimestamp;
    /**
     * Stored as its own value; nothing here derives it from startTimestamp and endTimestamp.
     */
    private Long duration;
    private String eventDesc;
    private BigDecimal speed;
    /**
     * Primitive, so an unset distance reads 0.0 instead of null, unlike the boxed fields around
     * it.
     */
    private double distance;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Long getNxEventTypeCode() {
        return nxEventTypeCode;
    }

    public void setNxEventTypeCode(Long nxEventTypeCode) {
        this.nxEventTypeCode = nxEventTypeCode;
    }

    public Date getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(Date startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public Date getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(Date endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public BigDecimal getSpeed() {
        return speed;
    }

    public void setSpeed(BigDecimal speed) {
        this.speed = speed;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
