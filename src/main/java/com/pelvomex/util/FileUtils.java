/*
 * Holds the batch directory and the SFTP API address, bound from the xiaoniu properties, in static
 * fields, and creates or clears files in that directory.
 */
package com.pelvomex.util;

import java.io.File;
import java.io.IOException;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Configuration
@ConfigurationProperties(prefix="xiaoniu")
@Component
public class FileUtils {

    /**
     * This field is static but is set by the instance setter during binding, so static reads see
     * null until Spring has bound this bean.
     */
    public static String batchPath;

    public static String sftpAPI;

    public String getBatchPath() {
        return batchPath;
    }

    public void setBatchPath(String batchPath) {
        this.batchPath = batchPath;
    }

    public static String getSftpAPI() {
        return sftpAPI;
    }

    public void setSftpAPI(String sftpAPI) {
        this.sftpAPI = sftpAPI;
    }

    /**
     * Deletes any file at batchPath + fileName, then creates an empty one only when needDel is
     * false; the path is returned either way, even if creation failed.
     */
    public static String createFile(String fileName,  Boolean needDel){
        File file;
            file = new File(batchPath + fileName);
            if(file.exists()){
                file.delete();
            }
        if(!needDel) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return batchPath + fileName;
    }
}
