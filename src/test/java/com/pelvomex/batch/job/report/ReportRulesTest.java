/*
 * Checks report rules one at a time without running a whole job. It covers engine-run time in
 * DriveTimeWriter, oil from ftll readings in ReportService.culOil, and scoring in ScoreWriter with
 * and without a company rule. It also covers paging in NXMongoItemReader. Fixed times are offsets
 * from BASE, except for one event tied to yesterday.
 */
package com.pelvomex.batch.job.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvomex.ServiceTest;
import com.pelvomex.batch.NXMongoItemReader;
import com.pelvomex.batch.job.report.model.DriveTime;
import com.pelvomex.batch.job.report.model.Score;
import com.pelvomex.batch.job.report.writer.DriveTimeWriter;
import com.pelvomex.batch.job.report.writer.ScoreWriter;
import com.pelvomex.batch.service.ReportService;
import com.pelvomex.batch.service.impl.MongoService;
import com.pelvomex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;

@ExtendWith(OutputCaptureExtension.class)
class ReportRulesTest extends ServiceTest {

    private static final long BASE = 1767254400000L; // 2026-01-01 08:00 UTC

    @Autowired
    private ReportService reportService;

    @Autowired
    private MongoService mongoService;

    @Autowired
    private MongoTemplate mongoTemplate;

    @Test
    void engineRunTimePairsOnWithTheNextEventAndDropsRepeats(CapturedOutput output) {
        List<DriveTime> events = new ArrayList<>();
        // Each pair is an event code and a minute after BASE.
        long[][] codeAndMinute = {{3001190, 0}, {3001190, 10}, {3001200, 30}, {3001200, 40}, {3001190, 60}, {3001200, 75}};
        for (long[] event : codeAndMinute) {
            DriveTime driveTime = new DriveTime();
            driveTime.setVehicleId("v9");
            driveTime.setDriverId("d9");
            driveTime.setEventTypeCode(event[0]);
            driveTime.setStartTimeStamp(new Date(BASE + event[1] * 60000));
            events.add(driveTime);
        }
        // A second vehicle for the same driver, timed from yesterday's midnight so the span is the
        // same whatever day the test runs.
        DriveTime offOnSecondVehicle = new DriveTime();
        offOnSecondVehicle.setVehicleId("v10");
        offOnSecondVehicle.setDriverId("d9");
        offOnSecondVehicle.setEventTypeCode(3001200L);
        offOnSecondVehicle.setStartTimeStamp(new Date(CommonUtils.yesterday("yyyy-MM-dd").getTime() + 1800000));
        events.add(offOnSecondVehicle);
        // v9 expects 45 minutes: from 0 to the first 3001200 at 30, and from 60 to 75; the repeats
        // at 10 and 40 add nothing. v10's lone 3001200 at 00:30 yesterday counts 30 minutes from
        // midnight. d9 gets both: 2700000 + 1800000 = 4500000.
        new DriveTimeWriter<DriveTime>(mongoService, reportService).write(events);
        assertTrue(output.getOut().contains("载具Id:v9;发动机运行时长:2700000;"), output.getOut());
        assertTrue(output.getOut().contains("载具Id:v10;发动机运行时长:1800000;"), output.getOut());
        assertTrue(output.getOut().contains("司机Id:d9;发动机运行时长:4500000;"), output.getOut());
    }

    @Test
    void oilSumsEachRangeFromAPeakToTheNextLowOfTheVehicleInTheSpan() {
        // Both vehicles get plates, but v0's 京Z00000 has no GPS points.
        jdbc.update("delete from xn_m_vehicles where id in ('v8', 'v0')");
        jdbc.update("insert into xn_m_vehicles values ('v8', '京Z99999'), ('v0', '京Z00000')");
        mongoTemplate.dropCollection("xn_gps_locations");
        // Six readings, ten minutes apart, from BASE to BASE + 50 minutes.
        int[] ftll = {10, 20, 15, 12, 18, 9};
        for (int i = 0; i < ftll.length; i++) {
            mongoTemplate.insert(new Document("vcode", "京Z99999").append("st", BASE + i * 600000L).append("ftll", ftll[i]), "xn_gps_locations");
        }
        // This reading falls at 70 minutes, past the first one-hour span, so its 500 must not
        // count.
        mongoTemplate.insert(new Document("vcode", "京Z99999").append("st", BASE + 4200000L).append("ftll", 500), "xn_gps_locations");
        int[] risingAfterLow = {10, 20, 15, 12, 14, 14, 16};
        for (int i = 0; i < risingAfterLow.length; i++) {
            // Minute-spaced readings from BASE + 120 minutes; the second span ends at 130 and
            // covers all of them.
            mongoTemplate.insert(new Document("vcode", "京Z99999").append("st", BASE + 7200000L + i * 60000L).append("ftll", risingAfterLow[i]), "xn_gps_locations");
        }
        // A plate tied to neither v8 nor v0 in this test, at 10 minutes with 1000, which must stay
        // out of v8's sum.
        mongoTemplate.insert(new Document("vcode", "京Z12345").append("st", BASE + 600000L).append("ftll", 1000), "xn_gps_locations");

        // Sums to 74: every reading after the leading 10, including the rise to 18.
        assertEquals(20 + 15 + 12 + 18 + 9, reportService.culOil(new Date(BASE), new Date(BASE + 3600000L), "v8"));
        // Sums to 47, stopping at the low of 12; the later 14, 14 and 16 add nothing.
        assertEquals(20 + 15 + 12, reportService.culOil(new Date(BASE + 7200000L), new Date(BASE + 7800000L), "v8"));
        // A vehicle with no readings yields 0, not an error.
        assertEquals(0, reportService.culOil(new Date(BASE), new Date(BASE + 3600000L), "v0"));
    }

    @Test
    void scoreUsesTheCompanyRuleOrFallsBackToTheDefault() {
        jdbc.update("delete from nx_drive_score_rule");
        // c9 has its own rule and company 'no-rule' has none, so d7's expected 60,30,0 come from
        // the writer's fallback rather than from c9.
        jdbc.update("insert into nx_drive_score_rule values ('mz_xqq3ZQyqx4Cq49R8f_g', 200, 50, 1, 5, 1, 1, 1, 1, 1), ('c9', 100, 50, 1, 1, 1, 1, 1, 1, 1)");
        jdbc.update("delete from nx_report_day_data where vehicle_id = 'v7' or driver_id = 'd7'");
        // Today's rows are inserted first, and the assertions read the scores back from them.
        jdbc.update("insert into nx_report_day_data (report_date, vehicle_id, driver_id) values (curdate(), 'v7', null), (curdate(), null, 'd7')");

        new ScoreWriter<Score>(reportService).write(List.of(score("c9", "v7", null), score("no-rule", null, "d7")));

        assertEquals(List.of("d7,60,30,0", "v7,6,6,0"), jdbc.queryForList("select concat_ws(',', ifnull(vehicle_id, driver_id), com_score, eco_score, safety_score) "
                + "from nx_report_day_data where vehicle_id = 'v7' or driver_id = 'd7' order by 1", String.class));
    }

    @Test
    void scoreOfAnOrdinaryDayUnderAPercentWeight() {
        jdbc.update("delete from nx_drive_score_rule");
        jdbc.update("insert into nx_drive_score_rule values ('c6', 50, 50, 1, 1, 1, 0, 1, 1, 1)");
        jdbc.update("delete from nx_report_day_data where vehicle_id = 'v6'");
        jdbc.update("insert into nx_report_day_data (report_date, vehicle_id) values (curdate(), 'v6')");
        Score score = score("c6", "v6", null);
        score.setDriveMileage(100L);
        score.setEngineRunTime(60L);
        score.setLowSpeedTime(30L);
        score.setBrakeTime(20L);
        score.setEcoRPMTime(40L);
        score.setBrakeCount(5L);
        score.setBrakeMileage(50L);
        score.setEventCount(1L);

        new ScoreWriter<Score>(reportService).write(List.of(score));

        // es 120 + 180 + 90 + 6 + 120; ss 60 * 516 / 10000 events per million; cs 516 * 50% + 3 * 50%
        assertEquals("259,516,3", jdbc.queryForObject("select concat_ws(',', com_score, eco_score, safety_score) from nx_report_day_data where vehicle_id = 'v6'", String.class));
    }

    @Test
    void mongoReaderReadsEachPageOnceAndEnds() throws Exception {
        mongoTemplate.dropCollection("xn_paged");
        for (int n = 0; n < 3; n++) {
            mongoTemplate.insert(new Document("n", n), "xn_paged");
        }
        NXMongoItemReader<Document> reader = new NXMongoItemReader<>();
        reader.setMongoTemplate(mongoTemplate);
        reader.setAgg(Aggregation.newAggregation(Aggregation.sort(Sort.Direction.ASC, "n")));
        reader.setType(Document.class);
        reader.setCollection("xn_paged");
        // Page size 2 over three documents gives a full page, then a page of one, then the end.
        reader.setPageSize(2);
        reader.open(new ExecutionContext());
        List<Object> read = new ArrayList<>();
        // The size cap ends the loop if read never returns null, so a reader that repeats pages
        // fails the assertion instead of hanging.
        for (Document document; read.size() < 10 && (document = reader.read()) != null; ) {
            read.add(document.get("n"));
        }
        assertEquals(List.of(0, 1, 2), read);
    }

    /**
     * Sets mileage and run time to 0 and oil to 10; callers set the ids and any other measures.
     */
    private static Score score(String companyId, String vehicleId, String driverId) {
        Score score = new Score();
        score.setCompanyId(companyId);
        score.setVehicleId(vehicleId);
        score.setDriverId(driverId);
        score.setDriveMileage(0L);
        score.setEngineRunTime(0L);
        score.setOil(10L);
        return score;
    }
}
