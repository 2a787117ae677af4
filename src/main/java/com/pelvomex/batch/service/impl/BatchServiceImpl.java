/*
 * Launches a Spring Batch job looked up by bean name, passes the caller's string map plus a launch
 * timestamp as job parameters, and throws when the run does not complete.
 */
package com.pelvomex.batch.service.impl;

import com.pelvomex.batch.service.BatchService;

import java.util.Date;
import java.util.Map;

import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class BatchServiceImpl implements BatchService {
    @Autowired
    private ConfigurableApplicationContext ctx;

    @Override
    public void excuteJob(String jobName , Map<String, String> params) throws Exception{
        JobLauncher jobLauncher = ctx.getBean(JobLauncher.class);
        JobParametersBuilder jb = new JobParametersBuilder();
        // The current time makes each launch's parameters distinct, so running the same job again
        // with the same map starts a new job instance instead of being refused as already
        // complete.
        jb.addDate("date",new Date());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            jb.addString(entry.getKey(), entry.getValue());
        }
        JobExecution execution = jobLauncher.run((Job) ctx.getBean(jobName), jb.toJobParameters());
        // Any end status other than COMPLETED, such as FAILED or STOPPED, is raised to the caller
        // as an exception.
        if (execution.getStatus() != BatchStatus.COMPLETED) {
            throw new IllegalStateException(jobName + " 执行未完成：" + execution.getStatus());
        }
    }
}
