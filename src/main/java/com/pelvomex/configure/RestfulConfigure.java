/*
 * Provides the application's RestTemplate and uploads a file from the batch directory as multipart
 * form data to the configured SFTP API, returning the parsed JSON reply.
 */
package com.pelvomex.configure;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvomex.util.FileUtils;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.FileSystemResource;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Component
public class RestfulConfigure {
    private final Logger log = LoggerFactory.getLogger(RestfulConfigure.class);

    @Autowired
    private RestTemplateBuilder builder;

    @Bean
    public RestTemplate restTemplate() {
        return builder.build();
    }

    public JSONObject PostFile(String filePath,MultiValueMap<String, Object> multiValueMap)
    {
        FileSystemResource resource = new FileSystemResource(new File(FileUtils.batchPath + filePath));
            // The file is added under the key file to the caller's own map, which changes in
            // place.
            multiValueMap.add("file", resource);
        return (JSONObject) JSON.parse(restTemplate().postForObject(FileUtils.getSftpAPI(),multiValueMap, String.class));
    }
}
