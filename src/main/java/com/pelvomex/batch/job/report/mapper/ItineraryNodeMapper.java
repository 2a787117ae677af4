/*
 * Spring row mapper that builds an ItineraryNode from snake_case columns, reading both timestamps
 * with their time of day.
 */
package com.pelvomex.batch.job.report.mapper;

import com.pelvomex.batch.job.report.model.ItineraryNode;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ItineraryNodeMapper implements RowMapper<ItineraryNode> {
    @Override
    public ItineraryNode mapRow(ResultSet resultSet, int rowNum) throws SQLException {
        ItineraryNode node = new ItineraryNode();
        node.setExecArriveTime(resultSet.getTimestamp("exec_arrive_time"));
        node.setExecLeaveTime(resultSet.getTimestamp("exec_leave_time"));
        node.setItineraryId(resultSet.getString("itinerary_id"));
        // vehicleId is not read here and stays null on every node this mapper returns.
        node.setNodeId(resultSet.getString("node_id"));
        return node;
    }
}
