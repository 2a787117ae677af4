/*
 * Checks that ExportUtils.convertSql replaces quoted keys in a SQL string with their values from a
 * JSON object.
 */
package com.pelvomex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ExportUtilsTest {

    @Test
    void nullValuesRemoveTheirKey() {
        // A JSON null and the string "null" both become empty quotes, and the number 3 becomes
        // '3'.
        assertEquals("select * from t where a = '' and b = '' and c = '3'",
                ExportUtils.convertSql("select * from t where a = 'A' and b = 'B' and c = 'C'", "{\"A\":null,\"B\":\"null\",\"C\":3}"));
    }
}
