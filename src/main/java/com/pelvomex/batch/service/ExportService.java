/*
 * Declares the operations on export records: list all, fetch one by id, and update one.
 */
package com.pelvomex.batch.service;

import com.pelvomex.batch.job.export.model.Export;

import java.util.List;

public interface ExportService {

    public List getList() throws Exception;

    public Export getById(String id) throws Exception;

    public int  update(Export export) throws Exception;
}
