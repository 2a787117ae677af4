/*
 * Date helpers for the day before now, in the JVM's default time zone: yesterdayDesc formats it,
 * and yesterday parses that text back into a Date.
 */
package com.pelvomex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtils {

    /**
     * 按格式输出前一天，如 yyyy-MM-dd、yyyy-MM-dd 23:59:59
     */
    public static String yesterdayDesc(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year, so the first of a month gives the last day of
        // the month before.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    /**
     * 按格式取前一天的时刻，只有日期时为当天零点
     */
    public static Date yesterday(String pattern) {
        String desc = yesterdayDesc(pattern);
        try {
            // Output of exactly 10 characters, as from yyyy-MM-dd, is padded to midnight. Any
            // other output must already match yyyy-MM-dd HH:mm:ss, so yyyy-MM-dd 23:59:59 works,
            // but a pattern without seconds throws.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(desc.length() == 10 ? desc + " 00:00:00" : desc);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
