/*
 * Batch writer that counts safety events per vehicle and per driver within a chunk and writes each
 * count into the day's report row. write tallies each event into two maps keyed by vehicle id and
 * by driver id, weighting three event types at 100 and all others at 1. It then runs one UPDATE
 * per map entry through ReportService. Counts come from this chunk alone, and the UPDATE sets the
 * stored value rather than adding to it.
 */
package com.pelvomex.batch.job.report.writer;

import com.pelvomex.batch.job.report.model.SafetyEvent;
import com.pelvomex.batch.service.ReportService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.batch.item.support.AbstractItemStreamItemWriter;
import org.springframework.beans.factory.InitializingBean;

/**
 * 安全事件写出类
 */
public class SafetyEventWriter<T> extends AbstractItemStreamItemWriter<T> implements InitializingBean{

	
	/**
	 * Tags passed to culVehicleAndDriver and exeSql to choose between the vehicle and driver id
	 * and column.
	 */
	private final String vehicleType = "vt";
	private final String driverType = "dt";
	private ReportService reportService;
	
	public SafetyEventWriter(ReportService reportService){
		this.reportService = reportService;
	}
	
	@Override
	public void write(List<? extends T> list) {

		System.out.println("安全事件查询到"+list.size()+"条结果集");
		//key:vehicle_id or driver_id val:count
		Map<String,Integer> vehicleMap = new HashMap<String,Integer>();
		Map<String,Integer> driverMap = new HashMap<String,Integer>();
		for (T obj : list) {
			SafetyEvent safetyEvent = (SafetyEvent)obj;
			culVehicleAndDriver(safetyEvent,vehicleMap,vehicleType);
			// Each event counts once toward its vehicle and once toward its driver. A null id
			// gathers under the HashMap's null key.
			culVehicleAndDriver(safetyEvent,driverMap,driverType);
		}
		for (Map.Entry<String, Integer> entry : vehicleMap.entrySet()) {
			exeSql(entry.getKey(),entry.getValue(),vehicleType);
		}
		for (Map.Entry<String, Integer> entry : driverMap.entrySet()) {
			exeSql(entry.getKey(),entry.getValue(),driverType);
		}
	}
	
	private void culVehicleAndDriver(SafetyEvent safetyEvent, Map<String, Integer> map,String type) {
		String id ;
		if(type.equals(vehicleType)){
			id = safetyEvent.getVehicleId();
		}else{
			id = safetyEvent.getDriverId();
			
		}
		
		Integer currentCount = map.get(id);
		// For example, an existing 3 plus one event of type 3001104 gives 103.
		Integer safetyEventCount = (currentCount == null ? 0 : currentCount) + getEventCountByEventType(safetyEvent.getEventType());
		map.put(id, safetyEventCount);
	}
	
	private int getEventCountByEventType(String eventType){
		if("3001102".equals(eventType) || "3001104".equals(eventType) || "3001106".equals(eventType)) {
			return 100;
		}else{
			return 1;
		}
	}
	
	private void exeSql(String id,Integer eventCount,String type){
		StringBuffer sql = new StringBuffer("update nx_report_day_data set safety_event_count = '");
		// report_date is matched against the database's current date, not a date computed in Java.
		sql.append(eventCount).append("' where report_date = date(now()) ");
		if(vehicleType.equals(type)){
			sql.append("and vehicle_id = '");
		}else{
			sql.append("and driver_id = '");
		}
		sql.append(id).append("'");
		reportService.execSQL(sql.toString());
	}
	

	@Override
	public void afterPropertiesSet() {
	}

}
