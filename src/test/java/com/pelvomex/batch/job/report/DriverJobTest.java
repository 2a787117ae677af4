/*
 * Runs the whole driverJob over SQL data from report-data.sql and GPS points in MongoDB. It then
 * checks the step order, the event rows, the engine-run times printed to the console, the daily
 * rows per vehicle and per driver, and oil per itinerary node. The expected figures are worked
 * from the GPS points seeded below.
 */
package com.pelvomex.batch.job.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvomex.ServiceTest;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.explore.JobExplorer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;

@ExtendWith(OutputCaptureExtension.class)
class DriverJobTest extends ServiceTest {

    @Autowired
    private MongoTemplate mongoTemplate;

    @Autowired
    private JobExplorer jobExplorer;

    @Test
    void computesTheWholeReport(CapturedOutput output) throws Exception {
        DataSource dataSource = jdbc.getDataSource();
        try (java.sql.Connection connection = dataSource.getConnection()) {
            // Runs report-data.sql on its own connection before the job; dropping the collection
            // below likewise clears GPS points left by other tests.
            ScriptUtils.executeSqlScript(connection, new ClassPathResource("report-data.sql"));
        }
        mongoTemplate.dropCollection("xn_gps_locations");
        // Yesterday (day -1), v1 has speeds 60,80,40,50,70, rpm 1500,2000,1000,1200,1400 and ftll
        // 10,20,15,12,8. For the same day v2 has speeds 70,30, rpm 1800,1200 and ftll 30,25. The
        // two v1 points for tomorrow (day 1) must be left out, or v1's max rpm would be 2500.
        mongoTemplate.insert(Arrays.asList(
                gps("v1", "京A10001", -1, 480, 60, 1500, 10), gps("v1", "京A10001", -1, 510, 80, 2000, 20),
                gps("v1", "京A10001", -1, 525, 40, 1000, 15), gps("v1", "京A10001", -1, 660, 50, 1200, 12),
                gps("v1", "京A10001", -1, 690, 70, 1400, 8), gps("v2", "京B20002", -1, 510, 70, 1800, 30),
                gps("v2", "京B20002", -1, 540, 30, 1200, 25), gps("v1", "京A10001", 1, 486, 90, 2500, 50),
                gps("v1", "京A10001", 1, 488, 60, 2000, 45)), "xn_gps_locations");

        assertEquals("ok", rest.getForObject("/api/batch/report/driverJob", String.class));

        JobExecution execution = jobExplorer.getLastJobExecution(jobExplorer.getLastJobInstance("driverJob"));
        assertEquals(BatchStatus.COMPLETED, execution.getStatus());
        // Each step must run once, in exactly this order.
        assertEquals(List.of("driveEvent", "driveTime", "driveItinerary", "driveBrake", "driveSafetyEvent", "driveScore", "nodeOil"),
                execution.getStepExecutions().stream().map(StepExecution::getStepName).toList());

        // a row per event, with company, vehicle, driver and the oil over the event's span
        assertEquals(8, (int) jdbc.queryForObject("select count(*) from nx_report_driver_event where company_id = 'c1'", Integer.class));
        assertEquals(List.of("d1,v1,3001060,95", "d1,v1,3001190,0", "d1,v1,3001200,0", "d1,v2,3001190,0",
                        "d1,v2,3001200,0", "d2,v2,3001190,0", "d2,v2,3001200,0", "d2,v2,3001200,0"),
                jdbc.queryForList("select concat_ws(',', driver_id, vehicle_id, event_code, oil) from nx_report_driver_event order by 1", String.class));

        // engine-run time: on/off pairs, the midnight filler for v2, and d1 on two vehicles
        String console = output.getOut();
        // v2's 207900000 equals d1's share on v2 (3600000 less v1's 1800000) plus d2's 206100000.
        // Oil 55.0 matches 20+15+12+8 for v1 and 30+25 for v2.
        assertTrue(console.contains("载具Id:v1;发动机运行时长:1800000;油耗:55.0"), console);
        assertTrue(console.contains("载具Id:v2;发动机运行时长:207900000;油耗:55.0"), console);
        assertTrue(console.contains("司机Id:d1;发动机运行时长:3600000;油耗:95.0"), console);
        assertTrue(console.contains("司机Id:d2;发动机运行时长:206100000;油耗:55.0"), console);

        // ifnull keeps every position, because concat_ws would skip a NULL and shift the columns.
        // The first four rows, for the earlier report date, hold mileage and speeds: v1 has max 80
        // and average 300/5 = 60, and v2 has max 70 and average 100/2 = 50. d1's row equals v1's
        // and d2's equals v2's. The last four rows hold brake, event and score columns, with
        // mileage 0.
        assertEquals(List.of(
                        "v1,3000,80,60,,,,,,,",
                        "v2,1500,70,50,,,,,,,",
                        "d1,3000,80,60,,,,,,,",
                        "d2,1500,70,50,,,,,,,",
                        "v1,0,,,30,1,100,101,164,82,0",
                        "v2,0,,,20,1,50,1,166,83,0",
                        "d1,0,,,30,1,100,101,164,82,0",
                        "d2,0,,,20,1,50,1,166,83,0"),
                jdbc.queryForList("select concat(ifnull(vehicle_id, driver_id), ',', concat_ws(',', ifnull(mileage, ''), ifnull(max_speed, ''), "
                        + "ifnull(avg_speed, ''), ifnull(brake_time, ''), ifnull(brake_count, ''), ifnull(brake_mileage, ''), "
                        + "ifnull(safety_event_count, ''), ifnull(com_score, ''), ifnull(eco_score, ''), ifnull(safety_score, ''))) "
                        + "from nx_report_day_data order by report_date, driver_id is not null, vehicle_id, driver_id", String.class));

        // Only rows dated before today: v1 has max rpm 2000 and average 7100/5 = 1420, and v2 has
        // 1800 and 3000/2 = 1500.
        assertEquals(List.of("v1,2000,1420", "v2,1800,1500", "d1,2000,1420", "d2,1800,1500"),
                jdbc.queryForList("select concat_ws(',', ifnull(vehicle_id, driver_id), max_rpm, avg_rpm) from nx_report_day_data "
                        + "where report_date < curdate() order by driver_id is not null, vehicle_id, driver_id", String.class));

        // group_concat orders by node_id, so the whole string can be compared as one value.
        Map<String, Object> nodeOil = jdbc.queryForMap("select group_concat(concat(node_id, ':', oil) order by node_id) oil from nx_itinerary_node");
        assertEquals("n1:35,n2:20,n3:55", nodeOil.get("oil"));
    }

    /**
     * Builds a point at minute minutes past local midnight of today plus day days, stored in epoch
     * milliseconds as st; e.g. day -1, minute 480 is 08:00 yesterday.
     */
    private static Document gps(String vid, String vcode, int day, int minute, int sp, int rpm, int ftll) {
        long st = LocalDate.now().plusDays(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + minute * 60000L;
        return new Document("vid", vid).append("vcode", vcode).append("st", st).append("sp", sp).append("rpm", rpm).append("ftll", ftll);
    }
}
