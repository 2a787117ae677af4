/*
 * Turns each result-set row into an ExportEntity holding all its columns as strings in column
 * order, whatever query produced the row, with SQL nulls replaced by empty strings.
 */
package com.pelvomex.batch.job.export.mapper;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ExportEntityMapper implements RowMapper<ExportEntity> {

    @Override
    public ExportEntity mapRow(ResultSet resultSet, int i) throws SQLException {

        ExportEntity exportEntity = new ExportEntity();

        ResultSetMetaData resultSetMetaData = resultSet.getMetaData();

        int columnCount = resultSetMetaData.getColumnCount();

        String[] data = new String[columnCount];

        for (int j = 0; j < columnCount; j++) {
            // JDBC columns are numbered from 1, so array slot j holds column j+1, and slot 0 holds
            // the first column.
            String val = resultSet.getString(j+1);
            data[j] = val==null?"":val;
        }

        exportEntity.setDatas(data);

        return exportEntity;
    }
}
