/*
 * Measures engine running time per vehicle and per driver from a stream of events and prints each
 * result with an oil figure from ReportService.culOil. write walks the items in order and passes
 * each one to dealVehicle together with the previous item. dealVehicle builds per-vehicle event
 * lists and calls dealDriver to mirror them in per-driver, per-vehicle lists. culVehicleTime and
 * culDriverTime then pair a 3001190 event with the event after it and sum the gaps in
 * milliseconds. Items must arrive grouped by vehicle, because sameness is judged only against the
 * previous item.
 */
package com.pelvomex.batch.job.report.writer;

import com.alibaba.fastjson.JSON;
import com.pelvomex.batch.job.report.model.DriveTime;
import com.pelvomex.batch.service.ReportService;
import com.pelvomex.batch.service.impl.MongoService;
import com.pelvomex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.batch.item.support.AbstractItemStreamItemWriter;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Service;

/**
 * 行车时长
 */
@Service
public class DriveTimeWriter<T> extends AbstractItemStreamItemWriter<T> implements InitializingBean {

	/**
	 * 前一天 yyyy-MM-dd 00:00:00
	 */
	private Date yesterday;

	private MongoService mongoService;
	private ReportService reportService;

	public DriveTimeWriter(MongoService mongoService, ReportService reportService) {
		this.mongoService = mongoService;
		this.reportService = reportService;
	}

	@Override
	public void write(List<? extends T> items) {
		// Refreshed on every call, so the synthetic opening events use the date current at write
		// time.
		yesterday = CommonUtils.yesterday("yyyy-MM-dd");

		String curVehicle = "";
		DriveTime previousDriveTime = null;

		Map<String, Map<String, List<DriveTime>>> driverDT = new HashMap<>();
		Map<String, List<DriveTime>> vehicleDT = new HashMap<>();

		for (T item : items) {
			DriveTime driveTime = (DriveTime) item;

			// isSame is true only when this item's vehicle matches the one just processed. A
			// vehicle that comes back later starts over with a fresh list.
			dealVehicle(driveTime, previousDriveTime, curVehicle.equals(driveTime.getVehicleId()), vehicleDT, driverDT);

			curVehicle = driveTime.getVehicleId();
			previousDriveTime = driveTime;
		}
		culVehicleTime(vehicleDT);
		culDriverTime(driverDT);
	}

	/**
	 * For a repeated vehicle, an event with the same code as its predecessor is dropped, except
	 * that a repeated 3001190 is passed to remove on the vehicle and driver lists; an event with a
	 * changed code is appended. For a new vehicle whose first event has another code, the list
	 * starts with a synthetic 3001190 at the yesterday timestamp, so that first event closes a
	 * span: a synthetic event at 00:00 followed by one at 08:00 counts 28,800,000 ms.
	 */
	private void dealVehicle(DriveTime driveTime, DriveTime previousDriveTime, boolean isSame,
			Map<String, List<DriveTime>> vehicleMap, Map<String, Map<String, List<DriveTime>>> driverMap) {

		boolean remove = false;

		if (isSame) {
			List<DriveTime> driveTimes = vehicleMap.get(driveTime.getVehicleId());
			if (previousDriveTime.getEventTypeCode().equals(driveTime.getEventTypeCode())) {
				if (driveTime.getEventTypeCode() == 3001190L) {
					driveTimes.remove(driveTime);
					remove = true;
				} else
					return;
			} else
				driveTimes.add(driveTime);
		} else {
			List<DriveTime> driveTimes = new ArrayList<>();
			vehicleMap.put(driveTime.getVehicleId(), driveTimes);

			if (driveTime.getEventTypeCode() != 3001190L) {
				// 补一条前一天零点的3001190事件
				DriveTime driveTime2 = new DriveTime();
				driveTime2.setStartTimeStamp(yesterday);
				driveTime2.setDriverId(driveTime.getDriverId());
				driveTime2.setCompanyId(driveTime.getCompanyId());
				driveTime2.setEventTypeCode(3001190L);
				driveTime2.setVehicleId(driveTime.getVehicleId());
				driveTimes.add(driveTime2);

				// The synthetic event also opens a fresh list for this driver and vehicle,
				// replacing any earlier one, so the driver's spans start from the same point.
				if (driveTime.getDriverId() != null) {
					Map<String, List<DriveTime>> driverList = driverMap.get(driveTime.getDriverId());
					if (driverList == null) {
						driverList = new HashMap<>();
						driverMap.put(driveTime.getDriverId(), driverList);
					}
					List<DriveTime> vehicleList = new ArrayList<>();
					driverList.put(driveTime.getVehicleId(), vehicleList);
					vehicleList.add(driveTime2);
				}
			}
			driveTimes.add(driveTime);
		}
		previousDriveTime = driveTime;
		dealDriver(driveTime, remove, driverMap);
	}

	/**
	 * Events without a driver are ignored. Only a 3001190 event can create a driver's list for a
	 * vehicle, so other events that arrive before one are dropped, and a new driver map is stored
	 * only once such a list exists.
	 */
	private void dealDriver(DriveTime driveTime, boolean isRemove, Map<String, Map<String, List<DriveTime>>> driverMap) {
		if (driveTime.getDriverId() != null) {
			Map<String, List<DriveTime>> driveTimes = driverMap.get(driveTime.getDriverId());
			if (driveTimes == null) { // 第一次，dirver还不存在
				driveTimes = new HashMap<>();
			}
			List<DriveTime> vehicleTimes = driveTimes.get(driveTime.getVehicleId());
			if (vehicleTimes == null) {
				if (driveTime.getEventTypeCode() != 3001190L) {
					return;
				}
				vehicleTimes = new ArrayList<>();
				driveTimes.put(driveTime.getVehicleId(), vehicleTimes);
			}
			driverMap.put(driveTime.getDriverId(), driveTimes);
			if (isRemove)
				driveTimes.get(driveTime.getVehicleId()).remove(driveTime);
			else
				driveTimes.get(driveTime.getVehicleId()).add(driveTime);
		}
	}

	/**
	 * Spans use each event's start timestamp, and an opening event with no following event adds
	 * nothing.
	 */
	private void culVehicleTime(Map<String, List<DriveTime>> vehicleMap) {

		for (Map.Entry<String, List<DriveTime>> entry : vehicleMap.entrySet()) {
			String vehicleId = entry.getKey();
			Date[] date = new Date[2];
			Long time = 0L;
			double oil = 0;
			for (DriveTime driveTime : entry.getValue()) {
				// A 3001190 event opens a span and the next event closes it; oil below is queried
				// for the whole previous day, whatever the events are, and both results are only
				// printed.
				if (date[0] != null) {
					date[1] = driveTime.getStartTimeStamp();
					time += (date[1].getTime() - date[0].getTime());
					date = new Date[2];
				} else if (driveTime.getEventTypeCode() == 3001190L) {
					date[0] = driveTime.getStartTimeStamp();
				}
			}

			oil = reportService.culOil(CommonUtils.yesterday("yyyy-MM-dd 00:00:00"), CommonUtils.yesterday("yyyy-MM-dd 23:59:59"),
					vehicleId);

			System.out.println("载具Id:" + vehicleId + ";发动机运行时长:" + time + ";油耗:" + oil);
		}
	}

	/**
	 * Unlike the vehicle totals, oil here is summed per closed span using that span's own bounds,
	 * and the time and oil cover all of a driver's vehicles together.
	 */
	private void culDriverTime(Map<String, Map<String, List<DriveTime>>> driverMap) {

		for (Map.Entry<String, Map<String, List<DriveTime>>> driverEntry : driverMap.entrySet()) {
			Long time = 0L;
			double oil = 0;
			String driverId = driverEntry.getKey();
			Map<String, List<DriveTime>> vehicleTimes = driverEntry.getValue();

			// 循环载具
			for (Map.Entry<String, List<DriveTime>> vehicleEntry : vehicleTimes.entrySet()) {
				String vehicleId = vehicleEntry.getKey();
				List<DriveTime> vehicleTimeList = vehicleEntry.getValue();

				Date[] times = new Date[2];
				for (DriveTime driveTime : vehicleTimeList) {
					// Only a 3001190 event opens a span.
					if (times[0] == null && driveTime.getEventTypeCode() != 3001190L) {
						continue;
					}
					if (times[0] == null) {
						times[0] = driveTime.getStartTimeStamp();
					} else {
						times[1] = driveTime.getStartTimeStamp();
						oil += reportService.culOil(times[0], times[1], driveTime.getVehicleId());

						time += (times[1].getTime() - times[0].getTime());
						times = new Date[2];
					}
				}
			}
			System.out.println("司机Id:" + driverId + ";发动机运行时长:" + time + ";油耗:" + oil);
		}
	}

	public void afterPropertiesSet() {
	}

	/**
	 * Puts a list in a map, then reassigns the local variable, so it prints the mapped list as
	 * ["2"] and the new list as [].
	 */
	public static void main(String[] args) {

		Map<String, List> map = new HashMap<String, List>();

		List list = new ArrayList();

		if (map.get("1") == null) {
			map.put("1", list);
			list.add("2");
		}

		list = new ArrayList();

		System.out.println(JSON.toJSONString(map.get("1")));

		System.out.println(JSON.toJSONString(list));
	}
}
