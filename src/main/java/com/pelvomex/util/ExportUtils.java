/*
 * Fills placeholders in export SQL from a JSON object of replacements, and also holds two small
 * helpers.
 */
package com.pelvomex.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.stereotype.Component;

@Component
public class ExportUtils {

    /**
     * Each key of the format JSON is replaced everywhere in sql by its value, or removed when the
     * value is null or the string null. For example, {"$a":"5"} turns "x = $a" into "x = 5". A
     * null or empty format returns sql unchanged.
     */
    public static String convertSql(String sql, String format) {
        //where
        if (format == null || "".equals(format)) {
            return sql;
        } else {
            JSONObject jsonObject = JSON.parseObject(format);
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                if (entry.getValue() == null || "null".equals(entry.getValue())) {
                    sql = sql.replace(entry.getKey(), "");
                } else {
                    sql = sql.replace(entry.getKey(), entry.getValue().toString());
                }
            }
            return sql;
        }
    }

    public static void CSV2Excel(String path) {
        try (FileInputStream in = new FileInputStream(new File(path)); HSSFWorkbook workbook = new HSSFWorkbook(in)) {
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String selectBySql(String sql) {
        return sql;
    }
}
