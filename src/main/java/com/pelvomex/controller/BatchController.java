/*
 * Exposes HTTP endpoints under /api that start batch jobs. The export endpoint loads an export
 * record, builds job parameters from it and its template, and runs exportJob. On any failure it
 * marks the record as failed through ExportService and returns an error message. The driver
 * endpoint runs driverJob with no parameters.
 */
package com.pelvomex.controller;

import com.pelvomex.batch.job.export.model.Export;
import com.pelvomex.batch.service.BatchService;
import com.pelvomex.batch.service.ExportService;
import com.pelvomex.util.Constant;
import com.pelvomex.util.ExportUtils;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@ComponentScan
@RestController
@RequestMapping(value = "/api")
public class BatchController {

    @Autowired
    private ExportService exportService;

    @Autowired
    private BatchService batchService;

    @RequestMapping(value = "/batch/export/{id}", method = RequestMethod.GET)
    public String batchExport(@PathVariable("id") String id) throws Exception{
        // Starting from an empty Export keeps the catch block working even when getById itself
        // throws.
        Export export = new Export();
        try {
            export = exportService.getById(id);
            if (export == null) {
                return "没有查询到需要导出记录，或导出已完成。";
            }
            Map<String, String> params = new HashMap<>();
            // The record's where placeholders are filled into the template SQL by
            // ExportUtils.convertSql before it becomes the sql job parameter.
            params.put("sql", ExportUtils.convertSql(export.getExportTemplate().getExportSql(), export.getExportWhere()));
            params.put("fileName", export.getFileName());
            params.put("column", export.getExportTemplate().getExportColumn());
            params.put("appKey", export.getAppKey());
            params.put("id", export.getId());
            //开始导出
            batchService.excuteJob("exportJob", params);
            return "ok";
        } catch (Exception e) {
            e.printStackTrace();
            //错误模式
            export.setId(id);
            // A loaded record is saved back with status 999 and the message; if loading failed, a
            // bare Export with only id, status and message is written.
            export.setStatus(Constant.BATCH_STATUS_FAIL);
            export.setMessage("导出发生异常");
            exportService.update(export);
            return "导出发生异常";
        }
    }

    @RequestMapping(value = "/batch/report/driverJob")
    public String batchReportEvent() {

        try {
            Map<String, String> params = new HashMap<>();
            //开始计算
            batchService.excuteJob("driverJob", params);
            return "ok";
        } catch (Exception e) {
            // Any exception, including a job that did not complete, is reported only as fail, with
            // nothing logged.
            return "fail";
        }
    }

    @RequestMapping(value = "/batch/import")
    public String batchImport() {

        return "ok";
    }


}
