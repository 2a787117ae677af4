/*
 * MyBatis mapper for the report batch job: it reads events filtered against the day before the
 * database's current date, loads every drive score rule, looks up vehicle fields by id, and writes
 * one driver event report row per call. MyBatis binds each method to the SQL in its annotation,
 * and column aliases let result rows fill the model properties of the same names.
 */
package com.pelvomex.batch.job.report.dao;

import com.pelvomex.batch.job.report.model.DriveScoreRule;
import com.pelvomex.batch.job.report.model.Event;
import com.pelvomex.batch.job.report.model.ReportDriveEvent;
import com.pelvomex.util.ExportUtils;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;

public interface NXReportMapper {

    /**
     * Keeps rows whose start_timestamp, formatted as text with DATE_FORMAT, equals
     * DATE_SUB(curdate(), INTERVAL 1 DAY). Only seven columns are selected, so company, driver and
     * end-time properties of each Event keep their defaults.
     */
    @Select("select " +
            "event_id eventId," +
            "nx_event_type_code nxEventType," +
            "start_timestamp startTimestamp," +
            "duration," +
            "event_desc eventDesc," +
            "speed," +
            "vehicle_id vehicleId " +
            "from nx_event " +
            "where DATE_FORMAT(start_timestamp ,'%y-%m-%d')= DATE_SUB(curdate(),INTERVAL 1 DAY)")
    List<Event> getYesterdayEvent();

    /**
     * Each #{name} placeholder is bound by MyBatis from the same-named property of the argument,
     * so one call inserts exactly one row.
     */
    @Insert("insert into nx_report_driver_event ( " +
            "driver_id, " +
            "vehicle_id, " +
            "company_id, " +
            "event_code, " +
            "distance, " +
            "oil, " +
            "duration, " +
            "event_date, " +
            "is_risk_event, " +
            "is_drive_event)" +
            " values ( " +
            "#{driverId}, " +
            "#{vehicleId}, " +
            "#{companyId}, " +
            "#{eventCode}, " +
            "#{distance}, " +
            "#{oil}, " +
            "#{duration}," +
            "#{eventDate}," +
            "#{isRiskEvent}," +
            "#{isDriveEvent});")
    void insertDriverEventReport(ReportDriveEvent reportDriveEvent);

    /**
     * The statement text is produced by ExportUtils.selectBySql when the method is called, and the
     * void return declares no result.
     */
    @SelectProvider(type = ExportUtils.class,method = "selectBySql")
    void execSQL(String sql);

    /**
     * A single-row MyBatis select returns null when no row matches and fails when more than one
     * row matches.
     */
    @Select("select vehicle_code from xn_m_vehicles where id = #{vehicleID}")
    String selectVehicleCodeByVehicleID(String vehicleID);

    @Select("select vehicle_id from nx_itinerary where itinerary_id = #{itineraryId}")
    String selectVehicleIdByItineraryId(String itineraryId);

    /**
     * No WHERE clause, so every rule row is returned in whatever order the database gives.
     */
    @Select("select " +
            "company_id companyId, " +
            "eco_val ecoVal, " +
            "safe_val safeVal, " +
            "avg_speed_val avgSpeedVal, " +
            "fuel_consumption_val fuelConsumptionVal, " +
            "idling_time_val idlingTimeVal, " +
            "brake_count_val brakeCountVal, " +
            "brake_mileage_val brakeMileageVal, " +
            "brake_time_val brakeTimeVal, " +
            "eco_speed_time_val ecoSpeedTimeVal " +
            "from nx_drive_score_rule")
    List<DriveScoreRule> selectAllDriveScoreRule();
}
