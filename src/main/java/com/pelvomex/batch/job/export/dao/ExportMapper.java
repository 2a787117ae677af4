/*
 * MyBatis mapper for the export records in xn_m_export. selectByPrimaryKey joins one export to its
 * template by export type and fills both the export fields and a nested exportTemplate. A single
 * call therefore yields the column list, SQL and name that a job needs. updateByPrimaryKey writes
 * back the outcome of an export run.
 */
package com.pelvomex.batch.job.export.dao;

import com.pelvomex.batch.job.export.model.Export;
import com.pelvomex.batch.job.export.model.ExportExample;

import java.util.List;

import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface ExportMapper {
    int countByExample(ExportExample example);

    int deleteByExample(ExportExample example);

    int deleteByPrimaryKey(String id);

    int insert(Export record);

    int insertSelective(Export record);

    /**
     * The SQL has no condition, so every row is returned whatever example is passed.
     */
    @Select("select * from xn_m_export")
    List<Export> selectByExample(ExportExample example);

    /**
     * Only a row whose status is '0' is returned; for an id with any other status the result is
     * null.
     */
    @Select(" SELECT e.*,t.export_column,export_sql,export_name FROM xn_m_export e join xn_m_export_template t on e.export_type = t.export_type WHERE e.id = #{id} and status = '0'")
    @Results({
            // Dotted properties such as exportTemplate.exportColumn fill the nested template from
            // the joined columns, and export_type feeds both the export and its template.
            @Result(property = "id", column = "id"),
            @Result(property = "exportType", column = "export_type"),
            @Result(property = "exportTemplateId", column = "export_template_id"),
            @Result(property = "exportWhere", column = "export_where"),
            @Result(property = "exportCount", column = "export_count"),
            @Result(property = "exportDate", column = "export_date"),
            @Result(property = "creater", column = "creater"),
            @Result(property = "createDate", column = "create_date"),
            @Result(property = "modify", column = "modify"),
            @Result(property = "fileName", column = "file_name"),
            @Result(property = "modifyDate", column = "modify_date"),
            @Result(property = "exportWhere", column = "exportWhere"),
            @Result(property = "appKey", column = "app_key"),
            @Result(property = "var", column = "var"),
            @Result(property = "exportTemplate.exportType", column = "export_type"),
            @Result(property = "exportTemplate.exportColumn", column = "export_column"),
            @Result(property = "exportTemplate.exportSql", column = "export_sql"),
            @Result(property = "exportTemplate.exportName", column = "export_name"),
    })
    Export selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(Export record);

    /**
     * Every listed column is set, so a field left unset on the record is written as null; for
     * example, message is written as null after a successful upload.
     */
    @Update("update xn_m_export set export_date = #{exportDate},status=#{status},file_id=#{fileId},file_url=#{fileUrl},message=#{message} where id=#{id}")
    int updateByPrimaryKey(Export record);
}
