/*
 * Superclass of Brake, Event and SafetyEvent; the ids are plain strings with no checks, so a row
 * may lack any of them.
 */
package com.pelvomex.batch.job.report.model;

/**
 * 报表实体的公共字段：公司、车辆、司机
 */
public abstract class AbstractReportEntity {
    private String companyId;
    private String vehicleId;
    private String driverId;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }
}
