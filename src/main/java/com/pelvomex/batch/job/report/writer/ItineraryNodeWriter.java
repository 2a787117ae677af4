/*
 * Computes the oil used between leaving and arriving at each itinerary node and stores it on
 * nx_itinerary_node. write groups items by itinerary into three parallel lists of node ids, leave
 * times and arrive times, and looks up each itinerary's vehicle through ReportService. createSQL
 * then turns every node into an update, and all the updates go to execSQL as one
 * semicolon-separated string.
 */
package com.pelvomex.batch.job.report.writer;

import com.pelvomex.batch.job.report.model.ItineraryNode;
import com.pelvomex.batch.service.ReportService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.batch.item.support.AbstractItemStreamItemWriter;
import org.springframework.beans.factory.InitializingBean;

public class ItineraryNodeWriter<T> extends AbstractItemStreamItemWriter<T> implements InitializingBean {

	private ReportService reportService;

	public ItineraryNodeWriter() {
	}

	public ItineraryNodeWriter(ReportService reportService) {
		this.reportService = reportService;
	}

	@Override
	public void write(List<? extends T> items) {
		Map<String, List<String>> itineraryNodes = new HashMap<>();
		Map<String, List<Date>> nodeLeave = new HashMap<>();
		Map<String, List<Date>> nodeArrive = new HashMap<>();
		Map<String, String> itineraryVehicle = new HashMap<>();

		List<String> nodes;
		ItineraryNode node;

		for (T item : items) {
			node = (ItineraryNode) item;

			String itineraryId = node.getItineraryId();

			// Queried for every item, so the map keeps the vehicle from the last lookup for each
			// itinerary.
			node.setVehicleId(reportService.selectVehicleIdByItineraryId(itineraryId));
			itineraryVehicle.put(itineraryId, node.getVehicleId());

			nodes = itineraryNodes.get(node.getItineraryId());

			// Node ids, leave times and arrive times are appended under the same condition, so
			// index i of each list belongs to the same node; createSQL relies on this.
			if (node.getExecLeaveTime() != null) {
				if (nodes == null) {
					nodes = new ArrayList<>();
					itineraryNodes.put(itineraryId, nodes);
				}
				nodes.add(node.getNodeId());
			}
			List<Date> leaveDate = nodeLeave.get(itineraryId);
			List<Date> arriveDate = nodeArrive.get(itineraryId);

			if (leaveDate == null) {
				leaveDate = new ArrayList<>();
				nodeLeave.put(itineraryId, leaveDate);
			}

			if (arriveDate == null) {
				arriveDate = new ArrayList<>();
				nodeArrive.put(itineraryId, arriveDate);
			}

			// Oil is measured from the node's leave time to its arrive time.
			if (node.getExecLeaveTime() != null)
				leaveDate.add(node.getExecLeaveTime());

			if (node.getExecLeaveTime() != null)
				arriveDate.add(node.getExecArriveTime());
		}

		// When no node has a leave time, the string stays empty and is still printed and executed.
		StringBuffer sql = new StringBuffer();
		createSQL(itineraryNodes, nodeLeave, nodeArrive, itineraryVehicle, sql);
		System.out.println(sql.toString());
		reportService.execSQL(sql.toString());

	}

	public void afterPropertiesSet() {
	}

	/**
	 * Walks each itinerary's node list by index and reads the leave and arrive times at the same
	 * position, so nodes are updated in item order.
	 */
	private void createSQL(Map<String, List<String>> itineraryNodes, Map<String, List<Date>> nodeLeave, Map<String, List<Date>> nodeArrive,
			Map<String, String> itineraryVehicle, StringBuffer sql) {
		itineraryNodes.forEach((itineraryId, nodes) -> {
			// 节点

			String vehicleId = itineraryVehicle.get(itineraryId);
			List<Date> leaveDates = nodeLeave.get(itineraryId);
			List<Date> arriveDates = nodeArrive.get(itineraryId);

			for (int i = 0; i < nodes.size(); i++) {
				String nodeId = nodes.get(i);
				double oil = reportService.culOil(leaveDates.get(i), arriveDates.get(i), vehicleId);
				// 转义反斜杠和单引号
				sql.append("update nx_itinerary_node set oil =" + oil + " where node_id = '"
						+ escapeLiteral(nodeId) + "';");
			}
		});
	}

	/**
	 * Doubles backslashes, then single quotes, so a node id like a'b becomes a''b inside the
	 * quoted literal.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
