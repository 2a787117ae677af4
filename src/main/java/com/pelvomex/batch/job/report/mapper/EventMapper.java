/*
 * Spring row mapper that fills every Event property from one row using camelCase labels. The query
 * must supply all ten labels, since JDBC raises SQLException for a label missing from the result
 * set.
 */
package com.pelvomex.batch.job.report.mapper;

import com.pelvomex.batch.job.report.model.Event;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EventMapper implements RowMapper<Event> {
    @Override
    public Event mapRow(ResultSet resultSet, int rowNum) throws SQLException {
        Event event = new Event();
        event.setCompanyId(resultSet.getString("companyId"));
        event.setDriverId(resultSet.getString("driverId"));
        event.setEventId(resultSet.getString("eventId"));
        // getLong maps SQL NULL to 0 for the type code and the duration.
        event.setNxEventTypeCode(resultSet.getLong("nxEventTypeCode"));
        event.setStartTimestamp(resultSet.getTimestamp("startTimestamp"));
        event.setEndTimestamp(resultSet.getTimestamp("endTimestamp"));
        event.setDuration(resultSet.getLong("duration"));
        event.setEventDesc(resultSet.getString("eventDesc"));
        // getBigDecimal returns null for SQL NULL, so speed can be null while the numeric code and
        // duration cannot.
        event.setSpeed(resultSet.getBigDecimal("speed"));
        event.setVehicleId(resultSet.getString("vehicleId"));
        return event;
    }
}
