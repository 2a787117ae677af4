/*
 * Per-day score inputs for one driver and vehicle, filled by ScoreMapper from a single row. Every
 * metric is a boxed Long, so each is null until a setter runs; ScoreMapper sets all ten through
 * getLong, which turns SQL NULL into 0, so a mapped Score holds no null metric.
 */
package com.pelvomex.batch.job.report.model;

import java.util.Date;

public class Score extends AbstractReportEntity {
    /**
     * Taken from the driveMileage label; null only when built outside ScoreMapper.
     */
    private Long driveMileage;
    private Long engineRunTime;
    private Long oil;
    private Long lowSpeedTime;
    private Long brakeTime;
    private Long brakeCount;
    private Long brakeMileage;
    /**
     * Read from the ecoRPMTime label; like the other metrics it is 0, not null, for SQL NULL.
     */
    private Long ecoRPMTime;
    /**
     * Read from the eventCount label, which the query must supply like the other nine.
     */
    private Long eventCount;
    /**
     * A java.sql.Date from getDate, so it carries no time of day.
     */
    private Date date;

    public Long getDriveMileage() {
        return driveMileage;
    }

    public void setDriveMileage(Long driveMileage) {
        this.driveMileage = driveMileage;
    }

    public Long getEngineRunTime() {
        return engineRunTime;
    }

    public void setEngineRunTime(Long engineRunTime) {
        this.engineRunTime = engineRunTime;
    }

    public Long getOil() {
        return oil;
    }

    public void setOil(Long oil) {
        this.oil = oil;
    }

    public Long getLowSpeedTime() {
        return lowSpeedTime;
    }

    public void setLowSpeedTime(Long lowSpeedTime) {
        this.lowSpeedTime = lowSpeedTime;
    }

    public Long getBrakeTime() {
        return brakeTime;
    }

    public void setBrakeTime(Long brakeTime) {
        this.brakeTime = brakeTime;
    }

    public Long getBrakeCount() {
        return brakeCount;
    }

    public void setBrakeCount(Long brakeCount) {
        this.brakeCount = brakeCount;
    }

    public Long getBrakeMileage() {
        return brakeMileage;
    }

    public void setBrakeMileage(Long brakeMileage) {
        this.brakeMileage = brakeMileage;
    }

    public Long getEcoRPMTime() {
        return ecoRPMTime;
    }

    public void setEcoRPMTime(Long ecoRPMTime) {
        this.ecoRPMTime = ecoRPMTime;
    }

    public Long getEventCount() {
        return eventCount;
    }

    public void setEventCount(Long eventCount) {
        this.eventCount = eventCount;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
