/*
 * Defines the export job as a single chunk-oriented step that streams rows from a JDBC query,
 * passes them through a processor and writes them to a CSV file. A completion listener is attached
 * to the job. The SQL, the file name and the column setting come from job parameters, so the
 * reader and writer are step scoped and built only when the step runs.
 */
package com.pelvomex.batch.job.export;

import com.pelvomex.batch.job.export.mapper.ExportEntityMapper;
import com.pelvomex.batch.job.export.writer.ExcelItemWriter;
import com.pelvomex.util.FileUtils;

import javax.sql.DataSource;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.configuration.annotation.JobBuilderFactory;
import org.springframework.batch.core.configuration.annotation.StepBuilderFactory;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.batch.item.support.AbstractItemStreamItemWriter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.PathResource;

@Configuration
@EnableBatchProcessing
public class ExportBatchJob {

    @Autowired
    public JobCompletionNotificationListener listener;

    @Autowired
    public StepBuilderFactory stepBuilderFactory;

    @Autowired
    public JobBuilderFactory jobBuilderFactory;

    @Autowired
    @Qualifier("datesource")
    public DataSource datesource;

    @Bean
    @StepScope
    public JdbcCursorItemReader reader(@Value("#{jobParameters['sql']}") String sql) {

        JdbcCursorItemReader reader = new JdbcCursorItemReader();

        reader.setDataSource(datesource);
        reader.setSql(sql);
        // A fetch size of 1 asks the driver to bring back one row per round trip.
        reader.setFetchSize(1);
        // Each row becomes an ExportEntity that holds every column as a string.
        reader.setRowMapper(new ExportEntityMapper());
        return reader;
    }

    @Bean
    public ItemProcessor processor() {
        return new ExportItemProcessor();
    }

    @Bean
    @StepScope
    public AbstractItemStreamItemWriter writer(@Value("#{jobParameters['fileName']}") String fileName,
                                               @Value("#{jobParameters['column']}") String column) {

        ExcelItemWriter writer = new ExcelItemWriter();
        writer.setAppendAllowed(true);
        writer.setEncoding("GBK");
        writer.setColumn(column);
        // The ".csv" suffix must match the name the completion listener builds from the same
        // fileName parameter when it uploads the file.
        writer.setResource(new PathResource(FileUtils.createFile(fileName + ".csv", false)));

        return writer;
    }

    @Bean("exportJob")
    public Job exportJob(@Qualifier("exportStep") Step step) {

        // RunIdIncrementer adds an increasing run.id, so the same parameters can start a new job
        // instance.
        return jobBuilderFactory.get("exportJob").incrementer(new RunIdIncrementer()).listener(listener).flow(step).end().build();
    }

    @Bean("exportStep")
    public Step step1(JdbcCursorItemReader reader, AbstractItemStreamItemWriter writer) {

        // The writer gets up to 1000 items per chunk, so 2500 rows are written as 1000, 1000 and
        // 500. Inside this configuration class, processor() returns the same processor bean rather
        // than a new object.
        return stepBuilderFactory.get("exportStep").chunk(1000).reader(reader)
                .processor(processor()).writer(writer).build();
    }


}
