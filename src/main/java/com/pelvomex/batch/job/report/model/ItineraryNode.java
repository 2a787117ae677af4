/*
 * One stop of an itinerary with the times it was arrived at and left. It does not extend
 * AbstractReportEntity, so it carries its own vehicleId.
 */
package com.pelvomex.batch.job.report.model;

import java.util.Date;

public class ItineraryNode {

    private String itineraryId;
    /**
     * ItineraryNodeMapper leaves this null; a vehicle id for the itinerary can be looked up with
     * NXReportMapper.selectVehicleIdByItineraryId.
     */
    private String vehicleId;
    private String nodeId;
    /**
     * Both times are read with getTimestamp, so the time of day is kept.
     */
    private Date execLeaveTime;
    private  Date execArriveTime;

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public Date getExecLeaveTime() {
        return execLeaveTime;
    }

    public void setExecLeaveTime(Date execLeaveTime) {
        this.execLeaveTime = execLeaveTime;
    }

    public Date getExecArriveTime() {
        return execArriveTime;
    }

    public void setExecArriveTime(Date execArriveTime) {
        this.execArriveTime = execArriveTime;
    }
}
