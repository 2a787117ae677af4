/*
 * Batch writer that computes economy, safety and combined driving scores for each vehicle or
 * driver record and writes them into the day's report row. write loads every scoring rule once per
 * chunk and indexes the rules by company id. A record whose company has no rule falls back to the
 * rule of the default company id. A Score is scored as a vehicle when it has a vehicle id,
 * otherwise as a driver when it has a driver id, and is skipped when it has neither; one UPDATE
 * runs per scored record.
 */
package com.pelvomex.batch.job.report.writer;

import com.pelvomex.batch.job.report.model.DriveScoreRule;
import com.pelvomex.batch.job.report.model.Score;
import com.pelvomex.batch.service.ReportService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.batch.item.support.AbstractItemStreamItemWriter;
import org.springframework.beans.factory.InitializingBean;

/**
 * 评分规则写出类
 */
public class ScoreWriter<T> extends AbstractItemStreamItemWriter<T> implements InitializingBean{

	
	private final String vehicleType = "vt";
	private final String driverType = "dt";
	private static final String NIUCOMPANYID = "mz_xqq3ZQyqx4Cq49R8f_g";//默认公司的id
	private ReportService reportService;
	
	public ScoreWriter(ReportService reportService){
		this.reportService = reportService;
	}
	
	@Override
	public void write(List<? extends T> list) {

		System.out.println("驾驶安全查询到"+list.size()+"条结果集");
		List<DriveScoreRule> dsrList = reportService.selectAllDriveScoreRule();
		Map<String,DriveScoreRule> dsrMap = new HashMap<String,DriveScoreRule>();
		for (DriveScoreRule dsr : dsrList) {
			// A later rule with the same company id replaces an earlier one.
			dsrMap.put(dsr.getCompanyId(), dsr);
		}
		for (T obj : list) {
			Score score = (Score)obj;
			DriveScoreRule curDSR = dsrMap.get(score.getCompanyId());
			if(curDSR == null){
				// If the default company also has no rule, curDSR stays null and
				// culVehicleAndDriver throws at dsr.getEcoVal().
				curDSR = dsrMap.get(NIUCOMPANYID);
			}
			if(score.getVehicleId() != null){
				culVehicleAndDriver(score,curDSR,vehicleType);
			}else if(score.getDriverId() != null){
				culVehicleAndDriver(score,curDSR,driverType);
			}
		}
	}
	
	private void culVehicleAndDriver(Score score, DriveScoreRule dsr,String type) {
		long x = 60;//换算分钟的系数
		long totalES = 0;//商轮经济总分
		// Economy weight as a fraction, e.g. an ecoVal of 40 gives 0.4.
		double esWeight = dsr.getEcoVal()/100.0;//商轮经济的权重
		long ssx = 60;//换算安全性分的系数
		
		String id ;
		if(type.equals(vehicleType)){
			id = score.getVehicleId();
		}else{
			id = score.getDriverId();
			
		}
		// In the economy sum, each ratio is multiplied by its rule weight. The run-time terms are
		// added only when engine run time is nonzero, the fuel term only when oil is nonzero, and
		// the brake count and brake mileage terms only when mileage is nonzero.
		long driveMileage = score.getDriveMileage();//行驶里程
		//计算商轮的经济性
		if(score.getEngineRunTime() != 0){
			//行驶均速
			totalES += ((score.getDriveMileage()/score.getEngineRunTime())/x)*dsr.getAvgSpeedVal();
			//怠速率
			totalES += (x*score.getEngineRunTime()/score.getLowSpeedTime())* dsr.getIdlingTimeVal();
			//刹车时间占比
			totalES += (x*score.getEngineRunTime()/score.getBrakeTime())* dsr.getBrakeTimeVal();
			//经济转速占比
			totalES += (x*score.getEngineRunTime()/score.getEcoRPMTime()) * dsr.getEcoSpeedTimeVal();
		}
		if(score.getOil() != 0){
			//百公里油耗
			totalES += ( x/  (score.getOil()) )* dsr.getFuelConsumptionVal();
		}
		if(score.getDriveMileage() != 0){
			//百公里刹车次数
			totalES += (x*score.getDriveMileage()*1000/score.getBrakeCount()) * dsr.getBrakeCountVal();
			//刹车里程占比
			totalES += (x*score.getDriveMileage()/score.getBrakeMileage()) * dsr.getBrakeMileageVal();
		}
		long cs = 0;
		long es = totalES;//在中控的基准下 商轮经济得到的总分
		long ss = 0;
		// totalSS = totalES / esWeight - totalES, e.g. 400 / 0.4 - 400 = 600. sc is events per
		// million of mileage, rounded, e.g. 3 events over 1500 gives 2000, so ss = 60 * 600 / 2000
		// = 18. No events or no mileage leaves ss at 0.
		if(driveMileage !=0){
			//计算安全性的到的分数
			long totalSS = (long) (totalES/esWeight) - totalES;//在中控的基准下 安全性得到的总分
			//安全性未化分之前结果集:安全事件数/共计行驶的百万公里数
			long sc = Math.round((double) score.getEventCount()*1000000/driveMileage);//四舍五入取整
			if(sc != 0){
				ss = ssx*totalSS/sc;
			}
		}

		// Example: es 400, weight 0.4, ss 18 and safeVal 60 give 160 + 1080 / 100 = 160 + 10 =
		// 170.
		cs = (long) (es*esWeight) + (ss*dsr.getSafeVal()/100);//中控驾驶得分
		//将分数存入表中
		exeSql(id,cs,es,ss,type);
	}
	

	/**
	 * Sets all three scores on the row for the database's current date, filtered by the vehicle or
	 * driver column chosen by type.
	 */
	private void exeSql(String id,long cs,long es,long ss,String type){
		StringBuffer sql = new StringBuffer("update nx_report_day_data set com_score = ");
		sql.append(cs).append(", eco_score = ").append(es).append(", safety_score = ").append(ss).append(" where report_date = date(now()) ");
		if(vehicleType.equals(type)){
			sql.append("and vehicle_id = '");
		}else if(driverType.equals(type)){
			sql.append("and driver_id = '");
		}
		
		sql.append(id).append("'");
		reportService.execSQL(sql.toString());
	}
	

	@Override
	public void afterPropertiesSet() {
	}

}
