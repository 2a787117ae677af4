/*
 * Serves export records by passing each call straight to ExportMapper, with no checks in between.
 */
package com.pelvomex.batch.service.impl;

import com.pelvomex.batch.job.export.dao.ExportMapper;
import com.pelvomex.batch.job.export.model.Export;
import com.pelvomex.batch.job.export.model.ExportExample;
import com.pelvomex.batch.service.ExportService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ExportServiceImpl implements ExportService {

    @Resource
    private ExportMapper exportMapper;

    @Override
    public List getList() {
        // A fresh ExportExample with no criteria set here is passed, so this method does not
        // narrow the selection.
        return exportMapper.selectByExample(new ExportExample());
    }

    @Override
    public Export getById(String id) {
        return exportMapper.selectByPrimaryKey(id);
    }

    @Override
    public int update(Export export) {
        return exportMapper.updateByPrimaryKey(export);
    }
}
