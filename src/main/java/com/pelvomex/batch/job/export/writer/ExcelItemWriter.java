/*
 * Adds only the line format and header to FlatFileItemWriter; the resource, the encoding and
 * open/close are left to whoever configures it.
 */
package com.pelvomex.batch.job.export.writer;

import com.pelvomex.batch.job.export.mapper.ExportEntity;

import org.springframework.batch.item.file.FlatFileItemWriter;

/**
 * 导出文件写出：第一行为列头，之后每条记录一行，字段以逗号分隔
 */
public class ExcelItemWriter extends FlatFileItemWriter<ExportEntity> {

    public ExcelItemWriter() {
        setLineAggregator(exportEntity -> String.join(",", exportEntity.getDatas()));
    }

    /**
     * Call this before open, since FlatFileItemWriter writes the header as it opens a new file;
     * the writer itself adds the line separator.
     */
    public void setColumn(String column) {
        setHeaderCallback(writer -> writer.write(column));
    }
}
