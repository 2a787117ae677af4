/*
 * Runs an export request end to end through the HTTP endpoint. It seeds vehicles, two templates
 * and three requests, then checks the uploaded GBK file and its recorded status and URL. It also
 * checks the answer to a repeat request, the record left by a failed job, and
 * ExportService.getList.
 */
package com.pelvomex.batch.job.export;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.pelvomex.ServiceTest;
import com.pelvomex.batch.job.export.model.Export;
import com.pelvomex.batch.service.ExportService;
import com.pelvomex.util.FileUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ExportJobTest extends ServiceTest {

    @Autowired
    private ExportService exportService;

    @Test
    void exportsUploadsAndRecordsTheFile() throws Exception {
        jdbc.update("delete from xn_m_vehicles");
        jdbc.update("delete from xn_m_export");
        jdbc.update("delete from xn_m_export_template");
        // Two 京 plates and one 沪 plate; the expected file keeps only v1 and v2, so the CITY token
        // in the template SQL must take 京 from e1's export_where.
        jdbc.update("insert into xn_m_vehicles values ('v1', '京A10001'), ('v2', '京B20002'), ('v3', '沪C30003')");
        jdbc.update("insert into xn_m_export_template values (?, ?, ?, ?)", "vehicle", "车辆ID,车牌号",
                "select id, vehicle_code from xn_m_vehicles where vehicle_code like 'CITY%' order by id", "车辆导出");
        jdbc.update("insert into xn_m_export (id, export_type, export_where, file_name, app_key, status) values (?, ?, ?, ?, ?, ?)",
                "e1", "vehicle", "{\"CITY\":\"京\"}", "车辆列表", "app1", "0");
        // An already finished request; it only adds to the three rows getList is expected to
        // return.
        jdbc.update("insert into xn_m_export (id, export_type, status) values ('e0', 'vehicle', '1')");
        // This template queries a table that does not exist, so e2's job fails when the query
        // runs.
        jdbc.update("insert into xn_m_export_template values ('missing', '车辆ID', 'select id from xn_m_missing', '缺表导出')");
        jdbc.update("insert into xn_m_export (id, export_type, file_name, status) values ('e2', 'missing', '缺表', '0')");

        assertEquals("ok", rest.getForObject("/api/batch/export/e1", String.class));

        Map<String, Object> row = jdbc.queryForMap("select status, file_id, file_url, export_date from xn_m_export where id = 'e1'");
        assertEquals("1", row.get("status"));
        byte[] file = FILES.files.get((String) row.get("file_id"));
        // The header, then one line per row, each ending in a newline, decoded as GBK.
        assertEquals("车辆ID,车牌号\nv1,京A10001\nv2,京B20002\n", new String(file, Charset.forName("GBK")));
        assertArrayEquals(file, rest.getForObject((String) row.get("file_url"), byte[].class));
        assertFalse(new File(FileUtils.batchPath + "车辆列表.csv").exists());
        assertEquals("没有查询到需要导出记录，或导出已完成。", rest.getForObject("/api/batch/export/e1", String.class));

        // a job that fails is recorded and answered as a failure
        assertEquals("导出发生异常", rest.getForObject("/api/batch/export/e2", String.class));
        // concat_ws skips NULL, so a missing message would leave just 999 and fail the comparison.
        assertEquals("999,导出发生异常", jdbc.queryForObject("select concat_ws(',', status, message) from xn_m_export where id = 'e2'", String.class));

        List<Export> exports = exportService.getList();
        // Every row in the cleared table is counted: e1, e0 and e2, whatever their status.
        assertEquals(3, exports.size());
        Export export = exports.stream().filter(e -> "e1".equals(e.getId())).findFirst().get();
        assertEquals(row.get("file_id"), export.getFileId());
        assertEquals("车辆列表", export.getFileName());
    }
}
