/*
 * Spring row mapper that builds a DriveTime from camelCase column labels, which the query must
 * alias exactly as read here.
 */
package com.pelvomex.batch.job.report.mapper;

import com.pelvomex.batch.job.report.model.DriveTime;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DriveTimeMapper implements RowMapper<DriveTime> {
    @Override
    public DriveTime mapRow(ResultSet resultSet, int rowNum) throws SQLException {
        DriveTime driveTime = new DriveTime();
        driveTime.setCompanyId(resultSet.getString("companyId"));
        driveTime.setDriverId(resultSet.getString("driverId"));
        driveTime.setVehicleId(resultSet.getString("vehicleId"));
        // getLong gives 0 for SQL NULL, so the boxed eventTypeCode is never null here.
        driveTime.setEventTypeCode(resultSet.getLong("eventTypeCode"));
        // getTimestamp keeps the time of day.
        driveTime.setStartTimeStamp(resultSet.getTimestamp("startTimeStamp"));
        return driveTime;
    }
}
