/*
 * Carries a braking row's start, duration and mileage on top of the inherited ids; each boxed
 * field stays null when the mapper sets nothing.
 */
package com.pelvomex.batch.job.report.model;

import java.util.Date;

/**
 * 刹车事件，由BrakeMapper填充
 */
public class Brake extends AbstractReportEntity {
    private Date startTime;
    private Long duration;
    private Long mileage;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getMileage() {
        return mileage;
    }

    public void setMileage(Long mileage) {
        this.mileage = mileage;
    }
}
