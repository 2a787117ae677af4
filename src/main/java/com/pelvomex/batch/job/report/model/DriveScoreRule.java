/*
 * Holds one company's scoring weights. ReportRulesTest inserts ten-value rows into
 * nx_drive_score_rule, one value per field here, and expects a company without a row still to be
 * scored. Every weight is a boxed Long, so a missing column arrives as null rather than 0, and
 * code reading it must unbox with care.
 */
package com.pelvomex.batch.job.report.model;

/**
 * 驾驶评分规则，各项权重按公司配置
 */
public class DriveScoreRule {
    /**
     * This is the key that rules are looked up by. ReportRulesTest clears the table and inserts
     * rules for its own company ids before each scoring check.
     */
    private String companyId;
    private Long ecoVal;
    private Long safeVal;
    private Long avgSpeedVal;
    private Long fuelConsumptionVal;
    private Long idlingTimeVal;
    private Long brakeCountVal;
    private Long brakeMileageVal;
    private Long brakeTimeVal;
    private Long ecoSpeedTimeVal;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public Long getEcoVal() {
        return ecoVal;
    }

    public void setEcoVal(Long ecoVal) {
        this.ecoVal = ecoVal;
    }

    public Long getSafeVal() {
        return safeVal;
    }

    public void setSafeVal(Long safeVal) {
        this.safeVal = safeVal;
    }

    public Long getAvgSpeedVal() {
        return avgSpeedVal;
    }

    public void setAvgSpeedVal(Long avgSpeedVal) {
        this.avgSpeedVal = avgSpeedVal;
    }

    public Long getFuelConsumptionVal() {
        return fuelConsumptionVal;
    }

    public void setFuelConsumptionVal(Long fuelConsumptionVal) {
        this.fuelConsumptionVal = fuelConsumptionVal;
    }

    public Long getIdlingTimeVal() {
        return idlingTimeVal;
    }

    public void setIdlingTimeVal(Long idlingTimeVal) {
        this.idlingTimeVal = idlingTimeVal;
    }

    public Long getBrakeCountVal() {
        return brakeCountVal;
    }

    public void setBrakeCountVal(Long brakeCountVal) {
        this.brakeCountVal = brakeCountVal;
    }

    public Long getBrakeMileageVal() {
        return brakeMileageVal;
    }

    public void setBrakeMileageVal(Long brakeMileageVal) {
        this.brakeMileageVal = brakeMileageVal;
    }

    public Long getBrakeTimeVal() {
        return brakeTimeVal;
    }

    public void setBrakeTimeVal(Long brakeTimeVal) {
        this.brakeTimeVal = brakeTimeVal;
    }

    public Long getEcoSpeedTimeVal() {
        return ecoSpeedTimeVal;
    }

    public void setEcoSpeedTimeVal(Long ecoSpeedTimeVal) {
        this.ecoSpeedTimeVal = ecoSpeedTimeVal;
    }
}
