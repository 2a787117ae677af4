/*
 * Spring JdbcTemplate row mapper that turns one brake row, read by snake_case column names, into a
 * Brake.
 */
package com.pelvomex.batch.job.report.mapper;

import com.pelvomex.batch.job.report.model.Brake;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BrakeMapper implements RowMapper<Brake> {
    @Override
    public Brake mapRow(ResultSet resultSet, int rowNum) throws SQLException {
        Brake brake = new Brake();
        brake.setVehicleId(resultSet.getString("vehicle_id"));
        brake.setDriverId(resultSet.getString("driver_id"));
        // getDate yields a java.sql.Date, so the time of day is not kept.
        brake.setStartTime(resultSet.getDate("start_timestamp"));
        // getLong returns 0 for SQL NULL, so a missing duration or distance becomes 0.
        brake.setDuration(resultSet.getLong("duration"));
        brake.setMileage(resultSet.getLong("distance"));
        return brake;
    }
}
