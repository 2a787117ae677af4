/*
 * Holds one export request that the export job reads and updates. The request names its template
 * by exportType and gives token values in exportWhere and a base fileName. After a run the job
 * records status, fileId, fileUrl and message. The tests insert '0' for a pending request, expect
 * '1' after success, and expect '999' with a message after a failure.
 */
package com.pelvomex.batch.job.export.model;

import java.util.Date;

/**
 * 导出记录（xn_m_export）
 */
public class Export {
    private String id;
    private String exportType;
    private String exportTemplateId;
    /**
     * ExportJobTest passes a JSON object whose key CITY appears in the template SQL; only rows
     * matching its value are expected in the file.
     */
    private String exportWhere;
    private Integer exportCount;
    private Date exportDate;
    private String creater;
    private Date createDate;
    private String modify;
    /**
     * The job writes fileName plus .csv under FileUtils.batchPath, and ExportJobTest expects that
     * local file to be gone once the upload is done.
     */
    private String fileName;
    private Date modifyDate;
    private String appKey;
    private String var;
    /**
     * Once e1 turns from '0' to '1', asking for it again gets the not-found-or-done answer.
     */
    private String status;
    /**
     * The upload fills fileId and fileUrl; the file service keys the bytes by fileId, and fileUrl
     * returns the same bytes.
     */
    private String fileId;
    private String fileUrl;
    private String message;
    /**
     * In the tests, templates are matched by exportType, and exportTemplateId stays unset.
     */
    private ExportTemplate exportTemplate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExportType() {
        return exportType;
    }

    public void setExportType(String exportType) {
        this.exportType = exportType;
    }

    public String getExportTemplateId() {
        return exportTemplateId;
    }

    public void setExportTemplateId(String exportTemplateId) {
        this.exportTemplateId = exportTemplateId;
    }

    public String getExportWhere() {
        return exportWhere;
    }

    public void setExportWhere(String exportWhere) {
        this.exportWhere = exportWhere;
    }

    public Integer getExportCount() {
        return exportCount;
    }

    public void setExportCount(Integer exportCount) {
        this.exportCount = exportCount;
    }

    public Date getExportDate() {
        return exportDate;
    }

    public void setExportDate(Date exportDate) {
        this.exportDate = exportDate;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getModify() {
        return modify;
    }

    public void setModify(String modify) {
        this.modify = modify;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Date getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getVar() {
        return var;
    }

    public void setVar(String var) {
        this.var = var;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ExportTemplate getExportTemplate() {
        return exportTemplate;
    }

    public void setExportTemplate(ExportTemplate exportTemplate) {
        this.exportTemplate = exportTemplate;
    }
}
