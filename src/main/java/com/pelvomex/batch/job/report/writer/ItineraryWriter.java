/*
 * Batch writer that turns a chunk of trip records into per-vehicle and per-driver daily figures
 * and writes them to the report table. write first folds each record into in-memory totals of
 * mileage and drive duration, keyed by vehicle id and by driver id, and keeps each driver's
 * vehicle and start/end time windows. It then queries MongoDB aggregates of speed and rpm from GPS
 * points: one per vehicle over bounds from CommonUtils.yesterday, and one per trip window for each
 * driver. One UPDATE per vehicle and per driver is appended to a single buffer, which
 * ReportService runs in one call. yesterdayStr is set at the start of write and read when each
 * statement is built, so createSQL depends on write having set it.
 */
package com.pelvomex.batch.job.report.writer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvomex.batch.job.report.model.Itinerary;
import com.pelvomex.batch.service.ReportService;
import com.pelvomex.batch.service.impl.MongoService;
import com.pelvomex.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.batch.item.support.AbstractItemStreamItemWriter;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.query.Criteria;

/**
 * 行程信息写出类
 */
public class ItineraryWriter<T> extends AbstractItemStreamItemWriter<T> implements InitializingBean{

	private MongoService mongoService;
	private ReportService reportService;
	/**
	 * Report date text for the WHERE clause. It is rewritten on each write call and read by
	 * createSQL.
	 */
	private String yesterdayStr;
	
	
	public ItineraryWriter(MongoService mongoService,ReportService reportService){
		this.mongoService = mongoService;
		this.reportService = reportService;
		
	}
	
	@Override
	public void write(List<? extends T> list) {
		/**
		 * 统计每辆车，每个人出车的情况:
		 * 1)里程，时间，（一个人开过多台车的平均值）
		 * 2)计算里程和时间和平均速度（avg(里程/时间))
		 * 将计算结果写入mysql
		 */
		yesterdayStr = CommonUtils.yesterdayDesc("yyyy-MM-dd");
		// Collects every UPDATE from both passes so they reach ReportService.execSQL as one
		// string, each statement ending in a semicolon.
		StringBuffer updateSql = new StringBuffer();
		Map<String,Itinerary> vehicleItinerary = new HashMap<String,Itinerary>();//每辆车的统计情况
		Map<String,Itinerary> driverItinerary = new HashMap<String,Itinerary>();//每个人的统计情况
		// Per driver, a set of "vehicleId,startMillis,endMillis" strings. Two records with the
		// same vehicle and the same times count once, which also sets the divisor for the driver
		// averages.
		Map<String, Set<String>> driverTime = new HashMap<String, Set<String>>();//每个人开的每辆车的时间集合
		int i = 0;
		for (T obj : list) {
			boolean isLast = (i==list.size());
			// Unchecked cast: every item in the chunk must be an Itinerary, or a
			// ClassCastException stops the write.
			Itinerary itinerary = (Itinerary)obj;
			culVehicleItinerary(isLast,itinerary,vehicleItinerary);
			// Records without a driver add only to the vehicle totals.
			if (null != itinerary.getDriverId()) {
				culDriverItinerary(isLast,itinerary,driverItinerary,driverTime);
			}
		}
		// Vehicle statements come before driver statements in the buffer.
		culVehicleMaxSpeed(vehicleItinerary,updateSql);//计算每辆车每天的最大速度与转速
		culDriverMaxSpeed(driverItinerary,driverTime,updateSql);//计算每个人出车的最大速度与转速
		// Nothing is written if a query or parse above throws, because the whole chunk is sent
		// here in one call.
		reportService.execSQL(updateSql.toString());
		
	}
	

	/**
	 * Adds one record's mileage and drive duration to its vehicle's running total, creating the
	 * entry from the record's own values the first time the vehicle is seen. For example, records
	 * of 12 and 8 with durations 30 and 20 give 20 and 50. The company id comes from the first
	 * record seen for the vehicle.
	 */
	private void culVehicleItinerary(boolean isLast,Itinerary itinerary,Map<String,Itinerary> vehicleItinerary) {
		Itinerary vIt = vehicleItinerary.get(itinerary.getVehicleId());
		if (vIt == null) {
			vIt = new Itinerary();
			vIt.setVehicleId(itinerary.getVehicleId());
			vIt.setCompanyId(itinerary.getCompanyId());
			vIt.setAllMileage(itinerary.getExecMileage());
			vIt.setDriveDuration(itinerary.getDriveDuration());
			vehicleItinerary.put(itinerary.getVehicleId(),vIt);
		}else {
			vIt.setAllMileage(vIt.getAllMileage()+itinerary.getExecMileage());
			vIt.setDriveDuration(vIt.getDriveDuration()+itinerary.getDriveDuration());
		}
		if (isLast) {
			// Multiplying by 1.0 forces floating-point division, e.g. 20 / 50 = 0.4.
			vIt.setAvgSpeed(vIt.getAllMileage()*1.0/vIt.getDriveDuration());
		}
	}
	
	/**
	 * Keeps the same totals as culVehicleItinerary but keyed by driver id. It also registers the
	 * trip window that culDriverMaxSpeed later queries per trip.
	 */
	private void culDriverItinerary(boolean isLast,Itinerary itinerary,Map<String,Itinerary> driverItinerary,Map<String, Set<String>> driverTime) {
		Set<String> timeSet = driverTime.get(itinerary.getDriverId());
		if (null == timeSet) {
			timeSet = new HashSet<String>();
			driverTime.put(itinerary.getDriverId(),timeSet);
		}
		// Times are stored as epoch milliseconds so culDriverMaxSpeed can parse them back with
		// Long.parseLong. A null start or end time throws here.
		timeSet.add(itinerary.getVehicleId()+","+itinerary.getStartTime().getTime()+","+itinerary.getEndTime().getTime());
		
		Itinerary dIt = driverItinerary.get(itinerary.getDriverId());
		if (dIt == null) {
			dIt = new Itinerary();
			dIt.setDriverId(itinerary.getDriverId());
			dIt.setCompanyId(itinerary.getCompanyId());
			dIt.setAllMileage(itinerary.getExecMileage());
			dIt.setDriveDuration(itinerary.getDriveDuration());
			driverItinerary.put(itinerary.getDriverId(),dIt);
		}else {
			dIt.setAllMileage(dIt.getAllMileage()+itinerary.getExecMileage());
			dIt.setDriveDuration(dIt.getDriveDuration()+itinerary.getDriveDuration());
		}
		if (isLast) {
			dIt.setAvgSpeed(dIt.getAllMileage()*1.0/dIt.getDriveDuration());
		}
	}
	/**
	 * 统计昨天车的最大速度与转速
	 * @param vIt
	 * @param sql
	 */
	private void culVehicleMaxSpeed(Map<String,Itinerary> vIt,StringBuffer sql) {
		// Bounds for maxSpeed and avgRPM. Both filters use strict gt/lt, so points stamped exactly
		// on either bound are left out.
		long startTimeStamp = CommonUtils.yesterday("yyyy-MM-dd 00:00:00").getTime();
		long endTimeStamp = CommonUtils.yesterday("yyyy-MM-dd 23:59:59").getTime();

		for (Map.Entry<String, Itinerary> entry : vIt.entrySet()) {
			String vehicleId = entry.getKey();
			Itinerary i = entry.getValue();
			JSONObject jsonObject = maxSpeed(i.getVehicleId(),startTimeStamp,endTimeStamp);
			// A missing aggregate, meaning no GPS points for the vehicle in range, reads as zero.
			int speed = jsonObject == null ? 0:jsonObject.getInteger("max");
			JSONObject rpm = avgRPM(i.getVehicleId(),startTimeStamp,endTimeStamp);
			long maxRpm = rpm == null ? 0 : rpm.getLong("max");
			long avgRpm = rpm == null ? 0 : rpm.getLong("avg");
			i.setMaxSpeed(speed);
			// Replaces any mileage/duration average with the average of the GPS points for the
			// day.
			i.setAvgSpeed(jsonObject == null ? 0:jsonObject.getDouble("avg"));
			i.setMaxRPM(maxRpm);
			i.setAvgRPM(avgRpm);
			createSQL(sql,i,"vehicle_id");
			
			System.out.println("载具ID:"+vehicleId+";今天里程："+i.getAllMileage()+";最大速度："+i.getMaxSpeed()+";平均速度:"+i.getAvgSpeed());
		}
	}
	/**
	 * 统计昨天司机开车的最大速度与转速
	 * @param dIt
	 * @param driverTime
	 * @param sql
	 */
	private void culDriverMaxSpeed(Map<String,Itinerary> dIt,Map<String, Set<String>> driverTime,StringBuffer sql) {
		for (Map.Entry<String, Itinerary> entry : dIt.entrySet()) {
			int maxSpeed = 0;
			double avgSpeed = 0;
			Long avgRpm = 0L;
			Long maxRpm = 0L;
			String driverId = entry.getKey();
			Itinerary i = entry.getValue();
			// Every driver in dIt was given a non-empty set in culDriverItinerary, so ts has at
			// least one entry here.
			Set<String> ts = driverTime.get(driverId);//每个人每天开的车和时间的集合
			//查每个人一天的最大速度
			for (String timeEntry : ts) {
				// Splits on the commas written in culDriverItinerary: [0] is the vehicle, [1] the
				// start ms and [2] the end ms.
				String vehicleId = timeEntry.split(",")[0];
				long startTimeStamp = Long.parseLong(timeEntry.split(",")[1]);
				long endTimeStamp = Long.parseLong(timeEntry.split(",")[2]);
				//查最大速度和平均速度
				JSONObject jsonObject = maxSpeed(vehicleId,startTimeStamp,endTimeStamp);
				int speed = jsonObject == null ? 0:jsonObject.getInteger("max");
				double avgSP = jsonObject == null ? 0:jsonObject.getDouble("avg");
				// The maximum is taken across trips. Averages are summed here and divided by the
				// trip count below, giving an unweighted mean of per-trip averages: trips
				// averaging 40 and 60 give 50 whatever their lengths.
				maxSpeed = speed > maxSpeed ? speed : maxSpeed;
				avgSpeed += avgSP;
				
				//查平均转速和最大转速
				JSONObject rpm = avgRPM(vehicleId,startTimeStamp,endTimeStamp);
				long maxRPM = rpm == null ? 0 : rpm.getLong("max");
				long avgRPM = rpm == null ? 0 : rpm.getLong("avg");
				maxRpm = maxRPM > maxRpm ? maxRPM:maxRpm;
				avgRpm += avgRPM;
			}
			
			i.setMaxSpeed(maxSpeed);
			i.setAvgSpeed(avgSpeed/ts.size());
			i.setMaxRPM(maxRpm);
			// Long division truncates the rpm average, e.g. 2501 / 2 = 1250.
			i.setAvgRPM(avgRpm/ts.size());
			createSQL(sql,i,"driver_id");
			System.out.println("司机ID:"+driverId+";今天里程："+i.getAllMileage()+";最大速度："+i.getMaxSpeed()+";平均速度:"+i.getAvgSpeed());
		}
	}
	
	
	
	//按分组查每辆车或者每个司机，从开车到下架，车的最大速度,平均速度
	private JSONObject maxSpeed(String vehicleId,long startTimeStamp,long endTimeStamp) {
		// Matches GPS points in xn_gps_locations by "vid" and by "st" inside the open interval,
		// then groups by vid for the max and avg of "sp". Only one vid passes the match, so at
		// most one group comes back.
		List<AggregationOperation> ao = new ArrayList<AggregationOperation>();
		ao.add(Aggregation.match(Criteria.where("vid").is(vehicleId)));
		ao.add(Aggregation.match(Criteria.where("st").gt(startTimeStamp).lt(endTimeStamp)));
		ao.add(Aggregation.group("vid").max("sp").as("max").avg("sp").as("avg"));
		Aggregation agg = Aggregation.newAggregation(ao);
		List<String> speeds = mongoService.getMongoData(agg, "xn_gps_locations", String.class);
		 // The result comes back as JSON text and is parsed into a JSONObject carrying max and
		 // avg. The method returns null when no point matched.
		 return speeds != null && speeds.size() > 0 ? JSON.parseObject(speeds.get(0)) : null;
	}
	
	//查询从出车到下架，车的平均转速, 最大转速
	private JSONObject avgRPM(String vehicleId,long startTimeStamp,long endTimeStamp) {
		// Same pipeline as maxSpeed, but over the "rpm" field.
		List<AggregationOperation> ao = new ArrayList<AggregationOperation>();
		ao.add(Aggregation.match(Criteria.where("vid").is(vehicleId)));
		ao.add(Aggregation.match(Criteria.where("st").gt(startTimeStamp).lt(endTimeStamp)));
		ao.add(Aggregation.group("vid").max("rpm").as("max").avg("rpm").as("avg"));
		Aggregation agg = Aggregation.newAggregation(ao);
		List<String> rpm = mongoService.getMongoData(agg, "xn_gps_locations", String.class);
		 return rpm != null && rpm.size() > 0 ? JSON.parseObject(rpm.get(0)) : null;
	}
	
	/**
	 * Appends one semicolon-terminated UPDATE. type picks both the column name and which id is
	 * used, e.g. vehicle_id with id V1 gives "... where vehicle_id = 'V1' and report_date =
	 * '<yesterdayStr>';".
	 */
	private void createSQL(StringBuffer sql, Itinerary i,String type) {
		sql.append("update nx_report_day_data set mileage = ");
		sql.append(i.getAllMileage()).append(" , max_speed = ").append(i.getMaxSpeed()).append(", max_rpm = ").append(i.getMaxRPM()).append(", avg_rpm = ").append(i.getAvgRPM()).append(", avg_speed = ");
		sql.append(i.getAvgSpeed()).append(" where "+type+" = '" + ("vehicle_id".equals(type) ? i.getVehicleId() : i.getDriverId())).append("' and ");
		sql.append("report_date = '"+yesterdayStr + "';");
		
	}
	
	/**
	 * Nothing to check after construction, since dependencies arrive through the constructor.
	 */
	@Override
	public void afterPropertiesSet() {
	}
	
	
	/**
	 * Prints the date strings built from the same two patterns used for the query bounds.
	 */
	public static void main(String[] args) {
		System.out.println(CommonUtils.yesterdayDesc("yyyy-MM-dd 00:00:00"));
		System.out.println(CommonUtils.yesterdayDesc("yyyy-MM-dd 23:59:59"));
	}
	
	
}
