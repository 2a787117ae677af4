/*
 * Checks both helpers against java.time values in the default zone, for a date-only pattern and
 * for patterns with a fixed time part.
 */
package com.pelvomex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;

class CommonUtilsTest {

    @Test
    void yesterdayInEachPattern() {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        assertEquals(yesterday.toString(), CommonUtils.yesterdayDesc("yyyy-MM-dd"));
        assertEquals(at(yesterday, LocalTime.MIDNIGHT), CommonUtils.yesterday("yyyy-MM-dd"));
        // The literal 00:00:00 gives 19 characters, so the text is parsed as written rather than
        // through the 10-character padding.
        assertEquals(at(yesterday, LocalTime.MIDNIGHT), CommonUtils.yesterday("yyyy-MM-dd 00:00:00"));
        assertEquals(at(yesterday, LocalTime.of(23, 59, 59)), CommonUtils.yesterday("yyyy-MM-dd 23:59:59"));
    }

    private static Date at(LocalDate day, LocalTime time) {
        return Date.from(LocalDateTime.of(day, time).atZone(ZoneId.systemDefault()).toInstant());
    }
}
