/*
 * Wires the daily drive report as one Spring Batch job of seven chunk steps that run strictly in
 * order: alarm events, drive time, itineraries, braking, safety events, scores and finally
 * nodeOil. Each step pulls rows from a reader bean defined in DriveReaderWriter and hands them to
 * the matching writer. The chunk size is so large that each step normally commits all its rows in
 * one write call and one transaction. Only the first three steps report start and finish through
 * the shared listener.
 */
package com.pelvomex.batch.job.report;

import com.pelvomex.batch.job.report.writer.BrakeWriter;
import com.pelvomex.batch.job.report.writer.DriveTimeWriter;
import com.pelvomex.batch.job.report.writer.EventWriter;
import com.pelvomex.batch.job.report.writer.ItineraryNodeWriter;
import com.pelvomex.batch.job.report.writer.ItineraryWriter;
import com.pelvomex.batch.job.report.writer.SafetyEventWriter;
import com.pelvomex.batch.job.report.writer.ScoreWriter;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.batch.core.configuration.annotation.JobBuilderFactory;
import org.springframework.batch.core.configuration.annotation.StepBuilderFactory;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableBatchProcessing
public class NXDriveJob{

    /**
     * Attached only to driveEvent, driveTime and driveItinerary; the other four steps run without
     * start and end log lines.
     */
    @Autowired
    public ReportStepCompletionListener         listener;

    @Autowired
    public StepBuilderFactory stepBuilderFactory;

    @Autowired
    public JobBuilderFactory jobBuilderFactory;

    /**
     * 设置Job（依次执行七个步骤）
     * @param step1
     */
    @Bean(name = "driverJob")
    public Job driverJob(@Qualifier(value = "driveEvent") Step step1,
                         @Qualifier(value = "driveTime") Step step2,
                         @Qualifier(value = "driveItinerary") Step step3,
                         @Qualifier(value = "driveBrake") Step step4,
                         @Qualifier(value = "driveSafetyEvent") Step step5,
                         @Qualifier(value = "driveScore") Step step6,
                         @Qualifier(value = "nodeOil") Step step7) {
        // RunIdIncrementer adds a new run.id parameter on each launch, so the same job can start
        // again instead of finding an already completed instance. Each next step starts only after
        // the one before it completes, and a failing step ends the job.
        return jobBuilderFactory.get("driverJob")
                .incrementer(new RunIdIncrementer())
                .flow(step1)
                .next(step2)
                .next(step3)
                .next(step4)
                .next(step5)
                .next(step6)
                .next(step7)
                .end()
                .build();
    }

    /**
     * 报警事件表生成
     */
    @Bean(name = "driveEvent")
    public Step step1(EventWriter eventWriter, JdbcCursorItemReader driverStep1Reader) {
        // With a commit interval of 100,000,000, every row up to that count falls into one chunk.
        // For example, 5,000 rows give one writer call with a list of 5,000 items inside a single
        // transaction, so an error in that call fails the whole chunk.
        return stepBuilderFactory.get("driveEvent")
            .listener(listener)
            .chunk(100000000)
            .reader(driverStep1Reader)
            .writer(eventWriter)
            .build();
    }

    /**
     * 行驶时间报表生成
     * @param driveTimeStepReader
     * @param driveTimeWriter
     */
    @Bean(name = "driveTime")
    public Step step2(JdbcCursorItemReader driveTimeStepReader ,DriveTimeWriter driveTimeWriter){
        // Several JdbcCursorItemReader beans exist, so Spring matches this parameter to a bean by
        // its name; renaming the parameter would break the injection.
        return stepBuilderFactory.get("driveTime")
                .listener(listener)
                .chunk(100000000)
                .reader(driveTimeStepReader)
                .writer(driveTimeWriter)
                .build();
    }

    /**
     * 行程报表生成
     * @param itineraryStepReader
     * @param itineraryWriter
     */
    @Bean(name = "driveItinerary")
    public Step step3(JdbcCursorItemReader itineraryStepReader ,ItineraryWriter itineraryWriter){
        return stepBuilderFactory.get("driveItinerary")
                .listener(listener)
                .chunk(100000000)
                .reader(itineraryStepReader)
                .writer(itineraryWriter)
                .build();
    }

    /**
     * 急刹报表生成
     * @param brakeStepReader
     * @param brakeWriter
     */
    @Bean(name = "driveBrake")
    public Step step4(JdbcCursorItemReader brakeStepReader ,BrakeWriter brakeWriter){
        // From this step on no listener is registered.
        return stepBuilderFactory.get("driveBrake")
                .chunk(100000000)
                .reader(brakeStepReader)
                .writer(brakeWriter)
                .build();
    }

    /**
     * 安全事件报表生成
     * @param safetyEventStepReader
     * @param safetyEventWriter
     */

    @Bean(name = "driveSafetyEvent")
    public Step step5(JdbcCursorItemReader safetyEventStepReader ,SafetyEventWriter safetyEventWriter){
        return stepBuilderFactory.get("driveSafetyEvent")
                .chunk(100000000)
                .reader(safetyEventStepReader)
                .writer(safetyEventWriter)
                .build();
    }

    /**
     * 评分报表生成
     * @param scoreStepReader
     * @param scoreWriter
     */

    @Bean(name = "driveScore")
    public Step step6(JdbcCursorItemReader scoreStepReader ,ScoreWriter scoreWriter){
        return stepBuilderFactory.get("driveScore")
                .chunk(100000000)
                .reader(scoreStepReader)
                .writer(scoreWriter)
                .build();
    }


    /**
     * nodeOil
     * @param itineraryNodeReader
     * @param itineraryNodeWriter
     */
    @Bean(name = "nodeOil")
    public Step nodeOilStep(JdbcCursorItemReader itineraryNodeReader, ItineraryNodeWriter itineraryNodeWriter) {
        // Runs last; its reader is the only one that is not step-scoped.
        return stepBuilderFactory.get("nodeOil")
                .chunk(100000000)
                .reader(itineraryNodeReader)
                .writer(itineraryNodeWriter)
                .build();
    }

}
