/*
 * Totals brake events per vehicle and per driver within one write call and stores each total in
 * today's row of nx_report_day_data. write first folds every item into two maps keyed by vehicle
 * id and driver id through culVehicleAndDriver. Each inner map holds a count, a summed duration
 * and a summed mileage under the short keys below. write then issues one update per key through
 * exeSql and ReportService.execSQL.
 */
package com.pelvomex.batch.job.report.writer;

import com.pelvomex.batch.job.report.model.Brake;
import com.pelvomex.batch.service.ReportService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.batch.item.support.AbstractItemStreamItemWriter;
import org.springframework.beans.factory.InitializingBean;

/**
 * 刹车事件写入
 */
public class BrakeWriter<T> extends AbstractItemStreamItemWriter<T> implements InitializingBean {

	// 刹车次数 - brake count
	private final String brakeCount = "bc";
	// 刹车时长 - brake time
	private final String brakeTime = "bt";
	// 刹车里程 -brake mileage
	private final String brakeMileage = "bm";
	// 载具 vehicle type
	private final String vehicleType = "vt";
	// 司机 driver type
	private final String driverType = "dt";

	private ReportService reportService;

	public BrakeWriter(ReportService reportService) {
		this.reportService = reportService;
	}

	@Override
	public void write(List<? extends T> items) {

		System.out.println("刹车事件查询到" + items.size() + "条结果集");

		// Both maps are local, so the totals cover only the items passed to this call.
		Map<String, Map<String, Long>> vehicleMap = new HashMap<>();
		Map<String, Map<String, Long>> driverMap = new HashMap<>();

		for (T item : items) {
			Brake brake = (Brake) item;
			culVehicleAndDriver(brake, vehicleMap, vehicleType);
			culVehicleAndDriver(brake, driverMap, driverType);
		}

		for (Map.Entry<String, Map<String, Long>> entry : vehicleMap.entrySet()) {
			exeSql(entry.getKey(), entry.getValue(), vehicleType);
		}

		for (Map.Entry<String, Map<String, Long>> entry : driverMap.entrySet()) {
			exeSql(entry.getKey(), entry.getValue(), driverType);
		}

	}

	/**
	 * Starts an id's totals at zero so the first event for that id can add to every key without a
	 * null check.
	 */
	private Map<String, Long> initMapDetail() {
		Map<String, Long> map = new HashMap<>();
		map.put(brakeCount, 0L);
		map.put(brakeTime, 0L);
		map.put(brakeMileage, 0L);
		return map;
	}

	/**
	 * The type argument picks which id groups the event, and a missing duration or mileage adds 0.
	 * Example: two events for one vehicle with durations 5 and null leave bc=2 and bt=5.
	 */
	private void culVehicleAndDriver(Brake brake, Map<String, Map<String, Long>> map, String type) {
		String id;
		if (type.equals(vehicleType))
			id = brake.getVehicleId();
		else
			id = brake.getDriverId();

		Map<String, Long> mapDetail;
		if (map.containsKey(id)) {
			mapDetail = map.get(id);
		} else {
			mapDetail = initMapDetail();
		}
		mapDetail.put(brakeCount, mapDetail.get(brakeCount) + 1);
		mapDetail.put(brakeTime, mapDetail.get(brakeTime) + (brake.getDuration() == null ? 0 : brake.getDuration()));
		mapDetail.put(brakeMileage, mapDetail.get(brakeMileage) + (brake.getMileage() == null ? 0 : brake.getMileage()));
		map.put(id, mapDetail);
	}

	/**
	 * Sets the three columns to this call's totals instead of adding to the stored values. The row
	 * is matched by today's date and by either vehicle_id or driver_id.
	 */
	private void exeSql(String id, Map<String, Long> mapDetail, String type) {
		StringBuffer sql = new StringBuffer("update nx_report_day_data ");
		sql.append("set brake_time = ").append(mapDetail.get(brakeTime)).append(", ");
		sql.append("brake_count = ").append(mapDetail.get(brakeCount)).append(", ");
		sql.append("brake_mileage = ").append(mapDetail.get(brakeMileage)).append(" ");
		sql.append("where report_date = date(now()) ");
		if (vehicleType.equals(type))
			sql.append("and vehicle_id = '");
		else
			sql.append("and driver_id = '");

		// 转义反斜杠和单引号
		sql.append(escapeLiteral(id)).append("'");
		reportService.execSQL(sql.toString());
	}

	/**
	 * Doubles backslashes, then single quotes, so the id stays inside the quoted literal: a\b'c
	 * becomes a\\b''c, and null stays null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	public void afterPropertiesSet() {
	}
}
