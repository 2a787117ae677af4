/*
 * Spring row mapper that builds a SafetyEvent from snake_case columns of one event row.
 */
package com.pelvomex.batch.job.report.mapper;

import com.pelvomex.batch.job.report.model.SafetyEvent;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SafetyEventMapper implements RowMapper<SafetyEvent> {
    @Override
    public SafetyEvent mapRow(ResultSet resultSet, int rowNum) throws SQLException {
        SafetyEvent safetyEvent = new SafetyEvent();
        safetyEvent.setVehicleId(resultSet.getString("vehicle_id"));
        safetyEvent.setDriverId(resultSet.getString("driver_id"));
        // getDate keeps only the calendar date, dropping the time of day.
        safetyEvent.setStartTime(resultSet.getDate("start_timestamp"));
        // The event type code is read as a String, so a numeric column comes back as its text
        // form.
        safetyEvent.setEventType(resultSet.getString("nx_event_type_code"));
        return safetyEvent;
    }
}
