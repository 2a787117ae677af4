/*
 * Row holder for one drive time record, filled by DriveTimeMapper.
 */
package com.pelvomex.batch.job.report.model;

import java.util.Date;

public class DriveTime extends AbstractReportEntity{
    /**
     * Boxed, yet DriveTimeMapper always stores a non-null value because getLong maps NULL to 0.
     */
    private Long eventTypeCode;
    private Date startTimeStamp;

    public Long getEventTypeCode() {
        return eventTypeCode;
    }

    public void setEventTypeCode(Long eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }

    public Date getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(Date startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }
}
