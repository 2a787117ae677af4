/*
 * Argument of NXReportMapper.insertDriverEventReport, whose placeholders read these properties by
 * name, so renaming a property breaks that insert.
 */
package com.pelvomex.batch.job.report.model;

public class ReportDriveEvent extends AbstractReportEntity {

  private Long eventCode;
  /**
   * distance and oil are primitive doubles, so an unset value is bound as 0 rather than null.
   */
  private double distance;
  private double oil;
  private Long duration;
  /**
   * Held as a String and written as given to event_date, so the caller chooses its format.
   */
  private String eventDate;
  /**
   * Integer flags stay null when unset and are then bound as null in the insert.
   */
  private Integer isRiskEvent;
  private Integer isDriveEvent;

  public Long getEventCode() {
    return eventCode;
  }

  public void setEventCode(Long eventCode) {
    this.eventCode = eventCode;
  }

  public double getDistance() {
    return distance;
  }

  public void setDistance(double distance) {
    this.distance = distance;
  }

  public double getOil() {
    return oil;
  }

  public void setOil(double oil) {
    this.oil = oil;
  }

  public Long getDuration() {
    return duration;
  }

  public void setDuration(Long duration) {
    this.duration = duration;
  }

  public String getEventDate() {
    return eventDate;
  }

  public void setEventDate(String eventDate) {
    this.eventDate = eventDate;
  }

  public Integer getIsRiskEvent() {
    return isRiskEvent;
  }

  public void setIsRiskEvent(Integer isRiskEvent) {
    this.isRiskEvent = isRiskEvent;
  }

  public Integer getIsDriveEvent() {
    return isDriveEvent;
  }

  public void setIsDriveEvent(Integer isDriveEvent) {
    this.isDriveEvent = isDriveEvent;
  }
}
