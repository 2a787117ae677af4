package com.pelvomex.batch.job.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvomex.ServiceTest;
import com.pelvomex.batch.job.report.model.DriveTime;
import com.pelvomex.batch.job.report.model.Score;
import com.pelvomex.batch.job.report.writer.DriveTimeWriter;
import com.pelvomex.batch.job.report.writer.ScoreWriter;
import com.pelvomex.batch.service.ReportService;
import com.pelvomex.batch.service.impl.MongoService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.data.mongodb.core.MongoTemplate;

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
        long[][] codeAndMinute = {{3001190, 0}, {3001190, 10}, {3001200, 30}, {3001200, 40}, {3001190, 60}, {3001200, 75}};
        for (long[] event : codeAndMinute) {
            DriveTime driveTime = new DriveTime();
            driveTime.setVehicleId("v9");
            driveTime.setDriverId("d9");
            driveTime.setEventTypeCode(event[0]);
            driveTime.setStartTimeStamp(new Date(BASE + event[1] * 60000));
            events.add(driveTime);
        }
        new DriveTimeWriter<DriveTime>(mongoService, reportService).write(events);
        assertTrue(output.getOut().contains("载具Id:v9;发动机运行时长:2700000;"), output.getOut());
        assertTrue(output.getOut().contains("司机Id:d9;发动机运行时长:2700000;"), output.getOut());
    }

    @Test
    void oilSumsEachRangeFromAPeakToTheNextLowOfTheVehicleInTheSpan() {
        jdbc.update("delete from xn_m_vehicles where id in ('v8', 'v0')");
        jdbc.update("insert into xn_m_vehicles values ('v8', '京Z99999'), ('v0', '京Z00000')");
        mongoTemplate.dropCollection("xn_gps_locations");
        int[] ftll = {10, 20, 15, 12, 18, 9};
        for (int i = 0; i < ftll.length; i++) {
            mongoTemplate.insert(new Document("vcode", "京Z99999").append("st", BASE + i * 600000L).append("ftll", ftll[i]), "xn_gps_locations");
        }
        mongoTemplate.insert(new Document("vcode", "京Z99999").append("st", BASE + 4200000L).append("ftll", 500), "xn_gps_locations");
        mongoTemplate.insert(new Document("vcode", "京Z12345").append("st", BASE + 600000L).append("ftll", 1000), "xn_gps_locations");

        assertEquals(20 + 15 + 12 + 18 + 9, reportService.culOil(new Date(BASE), new Date(BASE + 3600000L), "v8"));
        assertEquals(0, reportService.culOil(new Date(BASE), new Date(BASE + 3600000L), "v0"));
    }

    @Test
    void scoreUsesTheCompanyRuleOrFallsBackToTheDefault() {
        jdbc.update("delete from nx_drive_score_rule");
        jdbc.update("insert into nx_drive_score_rule values ('mz_xqq3ZQyqx4Cq49R8f_g', 200, 50, 1, 5, 1, 1, 1, 1, 1), ('c9', 100, 50, 1, 1, 1, 1, 1, 1, 1)");
        jdbc.update("delete from nx_report_day_data where vehicle_id = 'v7' or driver_id = 'd7'");
        jdbc.update("insert into nx_report_day_data (report_date, vehicle_id, driver_id) values (curdate(), 'v7', null), (curdate(), null, 'd7')");

        new ScoreWriter<Score>(reportService).write(List.of(score("c9", "v7", null), score("no-rule", null, "d7")));

        assertEquals(List.of("d7,60,30,0", "v7,6,6,0"), jdbc.queryForList("select concat_ws(',', ifnull(vehicle_id, driver_id), com_score, eco_score, safety_score) "
                + "from nx_report_day_data where vehicle_id = 'v7' or driver_id = 'd7' order by 1", String.class));
    }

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
