/*
 * Builds the Spring Batch readers and writers for the daily drive report job as beans. Each reader
 * is a JDBC cursor that runs one fixed SQL query against the qualified data source and turns every
 * row into an item through its row mapper. Each writer wraps ReportService, and two of them also
 * MongoService, to store those items. All beans except itineraryNodeReader are step-scoped, so a
 * fresh instance is built for each step execution. The job configuration picks readers by bean
 * name and writers by type.
 */
package com.pelvomex.batch.job.report;

import com.pelvomex.batch.job.report.mapper.BrakeMapper;
import com.pelvomex.batch.job.report.mapper.DriveTimeMapper;
import com.pelvomex.batch.job.report.mapper.EventMapper;
import com.pelvomex.batch.job.report.mapper.ItineraryMapper;
import com.pelvomex.batch.job.report.mapper.ItineraryNodeMapper;
import com.pelvomex.batch.job.report.mapper.SafetyEventMapper;
import com.pelvomex.batch.job.report.mapper.ScoreMapper;
import com.pelvomex.batch.job.report.writer.BrakeWriter;
import com.pelvomex.batch.job.report.writer.DriveTimeWriter;
import com.pelvomex.batch.job.report.writer.EventWriter;
import com.pelvomex.batch.job.report.writer.ItineraryNodeWriter;
import com.pelvomex.batch.job.report.writer.ItineraryWriter;
import com.pelvomex.batch.job.report.writer.SafetyEventWriter;
import com.pelvomex.batch.job.report.writer.ScoreWriter;
import com.pelvomex.batch.service.ReportService;
import com.pelvomex.batch.service.impl.MongoService;

import javax.sql.DataSource;

import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

/**
 * 进行各种数据的入库。
 */
@Service
public class DriveReaderWriter {

    /**
     * The shared connection source for every reader; it is resolved by the bean name "datesource",
     * not by type.
     */
    @Autowired
    @Qualifier("datesource")
    public  DataSource  dateSource;

    /**
     * Passed to every writer built below.
     */
    @Autowired
    private ReportService   reportService;

    /**
     * Passed only to the drive-time and itinerary writers.
     */
    @Autowired
    private MongoService    mongoService;

    /**
     * Left joins keep an event even when no company link or covering drive record is found,
     * leaving those columns null. A driver is matched when the event start lies inside a drive
     * record of the same vehicle. Rows with a null vehicle are dropped.
     */
    private final String eventSql = "select cv.company_id companyId , cv.vehicles_id vehicleId , r.driver_id driverId , event_id eventId , nx_event_type_code nxEventTypeCode , e.start_timestamp startTimestamp , end_timestamp endTimestamp , duration , event_desc eventDesc , speed from nx_event e left join xn_r_company_vehicles cv on cv.vehicles_id = e.vehicle_id left join nx_drive_record r on r.vehicle_id = e.vehicle_id and e.start_timestamp between r.start_time and r.end_time where DATE_FORMAT(e.start_timestamp , '%y-%m-%d') = DATE_SUB(curdate() , INTERVAL - 1 DAY) and e.vehicle_id is not null";

    /**
     * Only two event type codes are read, ordered by vehicle and then start time, so each
     * vehicle's events reach the writer together and in time order.
     */
    private final String driveTimeSql =
            "SELECT event_id eventId , e.vehicle_id vehicleId , v.company_id companyId , r.driver_id driverId, start_timestamp startTimeStamp , nx_event_type_code eventTypeCode , event_desc eventDesc FROM nx_event e LEFT JOIN xn_r_company_vehicles v ON v.vehicles_id = e.vehicle_id left join nx_drive_record r on e.start_timestamp between r.start_time and r.end_time and r.vehicle_id = v.vehicles_id WHERE nx_event_type_code IN('3001190' , '3001200') AND DATE_FORMAT(start_timestamp , '%y-%m-%d') = DATE_SUB(curdate() , INTERVAL - 1 DAY) ORDER BY e.vehicle_id , start_timestamp ASC";

    /**
     * There is no date filter, so every itinerary node is read; ifnull(dr.end_time, now()) lets a
     * drive record that has no end time yet still match arrivals up to the current time.
     */
    private final String itinerarySql =
            "SELECT v.company_id companyId , i.vehicle_id vehicleId , dr.driver_id driverId , n.exec_mileage execMileage , dr.start_time startTime , dr.end_time endTime,n.drive_duration driveDuration FROM nx_itinerary_node n LEFT JOIN nx_itinerary i ON n.itinerary_id = i.itinerary_id LEFT JOIN xn_r_company_vehicles v ON v.vehicles_id = i.vehicle_id LEFT JOIN nx_drive_record dr ON n.exec_arrive_time BETWEEN dr.start_time AND ifnull(dr.end_time , now()) AND dr.vehicle_id = i.vehicle_id";

    /**
     * Reads all nodes sorted by itinerary and then leave time, so the nodes of one itinerary
     * arrive together in travel order.
     */
    private final String itineraryNodeSql =
            "select itinerary_id,node_id,exec_leave_time,exec_arrive_time from nx_itinerary_node order by itinerary_id,exec_leave_time asc";

    /**
     * The inner join drops braking events with no covering drive record. A record whose end_time
     * is null cannot satisfy BETWEEN, so it never matches. Only events whose start falls on the
     * current day are read.
     */
    private final String brakeSql = "SELECT ne.vehicle_id , ndr.driver_id , ne.start_timestamp , ne.duration , ne.distance FROM nx_event ne INNER JOIN nx_drive_record ndr ON ne.vehicle_id = ndr.vehicle_id " +
            "AND ne.start_timestamp BETWEEN ndr.start_time AND ndr.end_time " +
            "WHERE ne.nx_event_type_code IN('3001090' , '3001100') and date(ne.start_timestamp) = date(now())";

    /**
     * Uses the same join and same-day rules as brakeSql; the code list also contains both braking
     * codes, so those events are read here as well.
     */
    private final String safetyEventSql = "SELECT ne.vehicle_id , ndr.driver_id , ne.nx_event_type_code , ne.start_timestamp FROM nx_event ne " +
            "INNER JOIN nx_drive_record ndr ON ne.vehicle_id = ndr.vehicle_id AND ne.start_timestamp BETWEEN ndr.start_time AND ndr.end_time " +
            "WHERE ne.nx_event_type_code IN( '3001060' , '3001070' , '3001080' , '3001090' , '3001100' , '3001102' , '3001104' , '3001106' , '3001230' " +
            ", '3001310' , '3001320' , '3001330' , '3001340' , '3001250' , '3001260' , '3001270' , '3001280' , '3001290' , '3001300') AND date(ne.start_timestamp) = date(now())";

    /**
     * IFNULL turns each missing metric into 0, so the mapper gets numbers rather than nulls; only
     * rows reported for the current day are read.
     */
    private final String scoreSql = "SELECT nrdd.driver_id , nrdd.vehicle_id , IFNULL(nrdd.mileage , 0) driveMileage , IFNULL(nrdd.engine_run_time , 0) engineRunTime , IFNULL(nrdd.oil , 0) oil , " +
            "IFNULL(nrdd.low_speed_time , 0) lowSpeedTime , IFNULL(nrdd.brake_time , 0) brakeTime , IFNULL(nrdd.brake_count , 0) brakeCount , " +
            "IFNULL(nrdd.brake_mileage , 0) brakeMileage , IFNULL(nrdd.eco_rpm_time , 0) ecoRPMTime , " +
            "IFNULL(nrdd.safety_event_count , 0) eventCount , nrdd.report_date date FROM nx_report_day_data nrdd WHERE DATE(nrdd.report_date) = DATE(now())";

    /**
     * Step-scoped, so the reader and its cursor are created when the step starts and belong to
     * that one step execution.
     */
    @Bean(name = "driverStep1Reader")
    @StepScope
    public JdbcCursorItemReader driverStep1Reader(){
        return getJdbcItemReader(eventSql, new EventMapper());
    }

    @Bean(name = "driveTimeStepReader")
    @StepScope
    public JdbcCursorItemReader driveTimeStepReader(){
        return  getJdbcItemReader(driveTimeSql,new DriveTimeMapper());
    }

    @Bean(name = "itineraryStepReader")
    @StepScope
    public JdbcCursorItemReader itineraryStepReader(){
        return  getJdbcItemReader(itinerarySql ,new ItineraryMapper());
    }

    @Bean(name = "brakeStepReader")
    @StepScope
    public JdbcCursorItemReader brakeStepReader(){
        return  getJdbcItemReader(brakeSql ,new BrakeMapper());
    }

    @Bean(name = "safetyEventStepReader")
    @StepScope
    public JdbcCursorItemReader safetyEventStepReader(){
        return  getJdbcItemReader(safetyEventSql ,new SafetyEventMapper());
    }

    @Bean(name = "scoreStepReader")
    @StepScope
    public JdbcCursorItemReader scoreStepReader(){
        return  getJdbcItemReader(scoreSql ,new ScoreMapper());
    }

    @Bean(name = "itineraryNodeReader")
    public JdbcCursorItemReader itineraryNodeReader(){
        return getJdbcItemReader(itineraryNodeSql, new ItineraryNodeMapper());
    }

    /**
     * The job configuration finds writers by type, so each writer class must have exactly one
     * bean.
     */
    @Bean
    @StepScope
    public EventWriter getEventWriter(){
        return new EventWriter(reportService);
    }

    @Bean
    @StepScope
    public DriveTimeWriter getDriverTimeWriter(){
        // Gets both services, unlike the single-service writers.
        return new DriveTimeWriter(mongoService ,reportService);
    }

    @Bean
    @StepScope
    public ItineraryWriter getItineraryWriter(){
        return new ItineraryWriter(mongoService ,reportService);
    }

    @Bean
    @StepScope
    public ItineraryNodeWriter getItineraryNodeWriter(){
        return new ItineraryNodeWriter(reportService);
    }

    @Bean
    @StepScope
    public BrakeWriter getBrakeWriter(){
        return new BrakeWriter(reportService);
    }

    @Bean
    @StepScope
    public SafetyEventWriter getSafetyEventWriter(){
        return new SafetyEventWriter(reportService);
    }

    @Bean
    @StepScope
    public ScoreWriter getScoreWriter(){
        return new ScoreWriter(reportService);
    }

    /**
     * Only configures the cursor; the step that receives the reader opens and closes it, because
     * JdbcCursorItemReader is an ItemStream that the step registers.
     */
    private JdbcCursorItemReader getJdbcItemReader(String sql, RowMapper rowMapper) {
        JdbcCursorItemReader reader = new JdbcCursorItemReader();
        reader.setDataSource(dateSource);
        reader.setSql(sql);

        // Hints the JDBC driver to fetch one row per round trip while the cursor stays open.
        reader.setFetchSize(1);
        reader.setRowMapper(rowMapper);
        return reader;
    }

}
