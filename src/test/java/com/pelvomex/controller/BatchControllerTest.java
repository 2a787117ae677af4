/*
 * Checks two plain answers from the batch endpoints: the import trigger returns ok, and an export
 * id with no row gets the not-found-or-done message.
 */
package com.pelvomex.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelvomex.ServiceTest;

import org.junit.jupiter.api.Test;

class BatchControllerTest extends ServiceTest {

    @Test
    void answersImportAndAnUnknownExport() {
        // Clearing the id first makes sure no row matches, whatever earlier tests inserted.
        jdbc.update("delete from xn_m_export where id = ?", "no-such-id");
        assertEquals("ok", rest.getForObject("/api/batch/import", String.class));
        assertEquals("没有查询到需要导出记录，或导出已完成。", rest.getForObject("/api/batch/export/no-such-id", String.class));
    }
}
