/*
 * The template one export type uses: a header line plus the query whose rows fill the file.
 */
package com.pelvomex.batch.job.export.model;

/**
 * 导出模板：列头与导出SQL
 */
public class ExportTemplate {
    private String exportType;
    /**
     * ExcelItemWriter.setColumn writes it verbatim as the file's first line, e.g. 车辆ID,车牌号.
     */
    private String exportColumn;
    /**
     * It may contain tokens such as CITY, which the job fills from the request's exportWhere
     * before running it.
     */
    private String exportSql;
    private String exportName;

    public String getExportType() {
        return exportType;
    }

    public void setExportType(String exportType) {
        this.exportType = exportType;
    }

    public String getExportColumn() {
        return exportColumn;
    }

    public void setExportColumn(String exportColumn) {
        this.exportColumn = exportColumn;
    }

    public String getExportSql() {
        return exportSql;
    }

    public void setExportSql(String exportSql) {
        this.exportSql = exportSql;
    }

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String exportName) {
        this.exportName = exportName;
    }
}
