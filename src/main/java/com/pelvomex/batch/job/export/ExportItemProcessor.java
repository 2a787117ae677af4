/*
 * Passes each exported row entity through unchanged; because it never returns null, no item is
 * filtered out before the writer.
 */
package com.pelvomex.batch.job.export;

import com.pelvomex.batch.job.export.mapper.ExportEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemProcessor;

public class ExportItemProcessor implements ItemProcessor<ExportEntity, ExportEntity> {

    private static final Logger log = LoggerFactory.getLogger(ExportItemProcessor.class);

    @Override
    public ExportEntity process(ExportEntity exportEntity) {
        return exportEntity;
    }
}
