package com.pelvomex.batch.service;

import java.util.Map;

public interface BatchService {
    /**
     * 执行job
     * @param jobName
     * @throws Exception
     */
    public void excuteJob(String jobName , Map<String, String> params) throws Exception;
}
