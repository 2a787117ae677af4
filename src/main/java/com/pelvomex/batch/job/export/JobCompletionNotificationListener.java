/*
 * Acts when the export job finishes. If the job completed, it uploads the generated CSV through
 * RestfulConfigure.PostFile and records the outcome on the export record through ExportService. It
 * then calls FileUtils on the local file. The record id, the file name and the app key all come
 * from the job parameters set at launch. beforeJob only writes a log line.
 */
package com.pelvomex.batch.job.export;

import com.alibaba.fastjson.JSONObject;
import com.pelvomex.batch.job.export.model.Export;
import com.pelvomex.batch.service.ExportService;
import com.pelvomex.configure.RestfulConfigure;
import com.pelvomex.util.Constant;
import com.pelvomex.util.FileUtils;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.listener.JobExecutionListenerSupport;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@Component
public class JobCompletionNotificationListener extends JobExecutionListenerSupport {

    private static final Logger log = LoggerFactory.getLogger(JobCompletionNotificationListener.class);

    @Autowired
    ExportService service;

    @Autowired
    RestfulConfigure restfulConfigure;

    @Override
    public void afterJob(JobExecution jobExecution) {
        // Runs that failed or were stopped skip the upload and leave the export record as it was.
        if (jobExecution.getStatus() == BatchStatus.COMPLETED) {
            log.info("!!! JOB FINISHED! Time to verify the results");
            JobParameters jobParameters = jobExecution.getJobParameters();
            // Must match the writer's output: the fileName parameter plus ".csv".
            String file = jobParameters.getString("fileName")+".csv";
            MultiValueMap<String, Object> param = new LinkedMultiValueMap<String, Object>();
            param.add("fileName",jobParameters.getString("fileName"));
            param.add("bizCode",10);
            param.add("privateField","");
            param.add("app_key",jobParameters.getString("appKey"));
            JSONObject result = restfulConfigure.PostFile(file, param);
            // The status code is read from the response's body object, and only the string "0"
            // counts as success.
            String code = result.getJSONObject("body").getString("code");
            Export export = new Export();
            export.setId(jobParameters.getString("id"));
            export.setExportDate(new Date());
            // On success the file id and URL returned under content are stored along with the
            // success status.
            if("0".equals(code)){
                JSONObject content = result.getJSONObject("body").getJSONObject("content");
                export.setStatus(Constant.BATCH_STATUS_SUCCESS);
                export.setFileId(content.getString("fileID"));
                export.setFileUrl(content.getString("fileUrl"));
                log.info("文件导出成功，并已上传服务器");
            }else{
                log.error("文件保存失败");
                export.setStatus(Constant.BATCH_STATUS_FAIL);
                export.setMessage("文件上传服务器失败");
                result.getJSONObject("body").getString("desc");
            }
            // Exceptions from the record update or the file step are printed and not rethrown.
            try {
                service.update(export);
                // the local csv is removed once the upload result is recorded
                FileUtils.createFile(file,true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeJob(JobExecution jobExecution) {
        // Logs only when the execution is in the STARTED state.
        if (jobExecution.getStatus() == BatchStatus.STARTED) {
            log.info("开始执行导出");
        }
    }
}
