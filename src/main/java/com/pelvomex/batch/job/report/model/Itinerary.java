/*
 * Holds one itinerary's summary figures; ItineraryMapper fills mileage, duration and times, and
 * the rest keep their primitive defaults unless other code sets them.
 */
package com.pelvomex.batch.job.report.model;

import java.util.Date;

public class Itinerary extends AbstractReportEntity {

    /**
     * Primitive fields default to 0, so an unset figure cannot be told apart from a real zero.
     */
    private long execMileage;
    private Date startTime;
    private Date endTime;
    /**
     * Only field held as double, so fractional average speeds are kept.
     */
    private double avgSpeed;
    private long driveDuration;
    /**
     * Held as int, unlike the other long figures.
     */
    private int maxSpeed;
    private long allMileage;
    private long maxRPM;
    private long avgRPM;

    public long getExecMileage() {
        return execMileage;
    }

    public void setExecMileage(long execMileage) {
        this.execMileage = execMileage;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public long getDriveDuration() {
        return driveDuration;
    }

    public void setDriveDuration(long driveDuration) {
        this.driveDuration = driveDuration;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public long getAllMileage() {
        return allMileage;
    }

    public void setAllMileage(long allMileage) {
        this.allMileage = allMileage;
    }

    public long getMaxRPM() {
        return maxRPM;
    }

    public void setMaxRPM(long maxRPM) {
        this.maxRPM = maxRPM;
    }

    public long getAvgRPM() {
        return avgRPM;
    }

    public void setAvgRPM(long avgRPM) {
        this.avgRPM = avgRPM;
    }
}
