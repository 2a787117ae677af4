/*
 * One export line: ExcelItemWriter joins datas with commas, in array order, to form it.
 */
package com.pelvomex.batch.job.export.mapper;

/**
 * 导出的一行数据
 */
public class ExportEntity {
    private String[] datas;

    public String[] getDatas() {
        return datas;
    }

    public void setDatas(String[] datas) {
        this.datas = datas;
    }
}
