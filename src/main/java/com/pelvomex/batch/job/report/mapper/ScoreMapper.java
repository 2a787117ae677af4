/*
 * Spring row mapper that fills one Score per row. Ids and the date use snake_case columns, while
 * the ten metrics use camelCase labels that the query must alias.
 */
package com.pelvomex.batch.job.report.mapper;

import com.pelvomex.batch.job.report.model.Score;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ScoreMapper implements RowMapper<Score> {
    @Override
    public Score mapRow(ResultSet resultSet, int rowNum) throws SQLException {
        Score score = new Score();
        score.setVehicleId(resultSet.getString("vehicle_id"));
        score.setDriverId(resultSet.getString("driver_id"));
        // getDate keeps the date only, which matches a per-day score.
        score.setDate(resultSet.getDate("date"));
        // getLong returns 0 for SQL NULL, so each Long metric set here is non-null, e.g. a row
        // with no brakeCount yields 0.
        score.setDriveMileage(resultSet.getLong("driveMileage"));
        score.setEngineRunTime(resultSet.getLong("engineRunTime"));
        score.setOil(resultSet.getLong("oil"));
        score.setLowSpeedTime(resultSet.getLong("lowSpeedTime"));
        score.setBrakeTime(resultSet.getLong("brakeTime"));
        score.setBrakeCount(resultSet.getLong("brakeCount"));
        score.setBrakeMileage(resultSet.getLong("brakeMileage"));
        score.setEcoRPMTime(resultSet.getLong("ecoRPMTime"));
        score.setEventCount(resultSet.getLong("eventCount"));
        return score;
    }
}
