package com.pelvomex.batch.job.export.model;

/**
 * 导出记录的查询条件，目前不带条件
 */
public class ExportExample {
}
