/*
 * Serves report data from NXReportMapper, and from MongoService for GPS records. culOil finds the
 * vehicle's code, collects the ftll values of that code's GPS records in the time window, and
 * hands them to dealOil. dealOil splits the series at peaks and valleys and sums the values inside
 * the ranges it keeps.
 */
package com.pelvomex.batch.service.impl;

import com.pelvomex.batch.job.report.dao.NXReportMapper;
import com.pelvomex.batch.job.report.model.DriveScoreRule;
import com.pelvomex.batch.job.report.model.ReportDriveEvent;
import com.pelvomex.batch.service.ReportService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.bson.Document;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Service;

@Service
public class ReportServiceImpl implements ReportService {

    @Resource
    NXReportMapper reportMapper;

    /**
     * The service's own bean, injected into itself; culOil's vehicle-code lookup goes through this
     * bean rather than through this.
     */
    @Autowired
    private ReportService reportService;

    @Autowired
    private MongoService mongoService;

    /**
     * 插入驾驶事件记录
     *
     * @param driverEvent ReportDriveEvent
     */
    @Override
    public void insertReportEvent(ReportDriveEvent driverEvent) {
        reportMapper.insertDriverEventReport(driverEvent);
    }

    /**
     * 执行sql
     *
     * @param sql sql
     */
    @Override
    public void execSQL(String sql) {
        reportMapper.execSQL(sql);
    }

    /**
     * 查询车辆全code
     *
     * @param vehicleID String
     * @return String
     */
    @Override
    public String selectVehicleCodeByVehicleID(String vehicleID) {
        return reportMapper.selectVehicleCodeByVehicleID(vehicleID);
    }

    /**
     * 查询行程的车辆
     *
     * @param itineraryId String
     * @return String
     */
    @Override
    public String selectVehicleIdByItineraryId(String itineraryId) {
        return reportMapper.selectVehicleIdByItineraryId(itineraryId);
    }

    @Override
    public double culOil(Date startTime, Date endTime, String vehicleID) {
        String vehicleCode = reportService.selectVehicleCodeByVehicleID(vehicleID);
        List<AggregationOperation> ao = new ArrayList<>();
        ao.add(Aggregation.match(Criteria.where("vcode").is(vehicleCode)));
        // st is compared as epoch milliseconds with both ends inclusive, and only ftll is kept
        // from each match.
        ao.add(Aggregation.match(Criteria.where("st").gte(startTime.getTime()).lte(endTime.getTime())));
        ao.add(Aggregation.project("ftll"));
        Aggregation agg = Aggregation.newAggregation(ao);
        List<Document> gpsList = mongoService.getMongoData(agg, "xn_gps_locations", Document.class);
        List<Long> ftllList = new ArrayList<>();
        for (Document gps : gpsList) {
            // A matched document without ftll gives null here, and unboxing it throws a
            // NullPointerException.
            ftllList.add(((Number) gps.get("ftll")).longValue());
        }
        return dealOil(ftllList);
    }

    @Override
    public List<DriveScoreRule> selectAllDriveScoreRule() {
        return reportMapper.selectAllDriveScoreRule();
    }

    /**
     * 油量整理器：按相邻值的升降划分区间，并累加各区间内的油量值
     *
     * @param ftllList List<Long>
     */
    private double dealOil(List<Long> ftllList) {
        if (ftllList == null || ftllList.isEmpty()) {
            return 0;
        }
        double leftResidual = 0;
        double rightResidual = 0;
        List<int[]> index = new ArrayList<>();
        int[] range = new int[2];
        // Index 0 never opens a range, but range starts as [0,0], so a valley reached before any
        // peak closes a range that begins at index 0.
        for (int i = 1; i < ftllList.size(); i++) {
            // A range closes at a valley (not above the previous value and strictly below the
            // next) or at the last index; short-circuiting keeps get(i + 1) from being read at the
            // last index.
            if (i == ftllList.size() - 1 || (ftllList.get(i) - ftllList.get(i - 1) <= leftResidual && ftllList.get(i) - ftllList.get(i + 1) < rightResidual)) {
                if (range[1] == 0) { // 区间尚未结束才记入，每个区间只记一次
                    range[1] = i;
                    index.add(range);
                }
            } else if (ftllList.get(i) - ftllList.get(i - 1) >= leftResidual && ftllList.get(i) - ftllList.get(i + 1) > rightResidual) {
                // A peak (not below the previous value and strictly above the next) opens a new
                // array, so the ranges already stored in index keep their bounds.
                range = new int[2];
                range[0] = i;
            }
        }

        if (index.isEmpty()) {
            return 0;
        }
        double ftll = 0;
        // Example: [5, 8, 3, 6] opens at index 1 (peak 8) and closes at index 2 (valley 3). Index
        // 3 adds nothing because that range is already closed, so the result is 8 + 3 = 11.
        for (int[] r : index) {
            for (int i = r[0]; i <= r[1]; i++) {
                ftll += ftllList.get(i);
            }
        }
        return ftll;
    }
}
