/*
 * Declares the report data operations: storing drive events, running raw SQL, looking up a vehicle
 * by id or itinerary, reading drive score rules, and totalling oil for one vehicle over a time
 * window.
 */
package com.pelvomex.batch.service;

import com.pelvomex.batch.job.report.model.DriveScoreRule;
import com.pelvomex.batch.job.report.model.ReportDriveEvent;

import java.util.Date;
import java.util.List;

public interface ReportService {
    /**
     * 插入驾驶事件记录
     *
     * @param driverEvent ReportDriveEvent
     */
    void insertReportEvent(ReportDriveEvent driverEvent);

    void execSQL(String sql);


    String selectVehicleCodeByVehicleID(String vehicleID);

    String selectVehicleIdByItineraryId(String itineraryId);

    double culOil(Date startTime, Date endTime, String vehicleID);

    List<DriveScoreRule> selectAllDriveScoreRule();
}
