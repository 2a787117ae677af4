/*
 * Holds the string codes for export and upload errors and for the batch statuses ready, success
 * and fail.
 */
package com.pelvomex.util;

public class Constant {

    public static final String ERROR_EXPORT = "-1";

    public static final String ERROR_UPLOAD = "-2";

    public static final String BATCH_STATUS_READY = "0";//准备中

    public static final String BATCH_STATUS_SUCCESS = "1";//成功

    public static final String BATCH_STATUS_FAIL = "999";//失败

}
