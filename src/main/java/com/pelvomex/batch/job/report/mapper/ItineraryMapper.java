/*
 * Spring row mapper that fills seven Itinerary properties from camelCase column labels.
 */
package com.pelvomex.batch.job.report.mapper;

import com.pelvomex.batch.job.report.model.Itinerary;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ItineraryMapper implements RowMapper<Itinerary> {
    @Override
    public Itinerary mapRow(ResultSet resultSet, int rowNum) throws SQLException {
        Itinerary itinerary = new Itinerary();
        // Only mileage, ids, times and duration are read; avgSpeed, maxSpeed, allMileage, maxRPM
        // and avgRPM stay 0.
        itinerary.setExecMileage(resultSet.getLong("execMileage"));
        itinerary.setCompanyId(resultSet.getString("companyId"));
        itinerary.setDriverId(resultSet.getString("driverId"));
        itinerary.setVehicleId(resultSet.getString("vehicleId"));
        itinerary.setStartTime(resultSet.getTimestamp("startTime"));
        itinerary.setEndTime(resultSet.getTimestamp("endTime"));
        itinerary.setDriveDuration(resultSet.getLong("driveDuration"));
        return itinerary;
    }
}
