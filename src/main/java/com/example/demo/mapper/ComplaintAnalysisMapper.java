/*
 * Turns each row of a Spring JDBC query into a WebComplaintAnalysisResult holding a company
 * string, a count and a cid.
 */
package com.example.demo.mapper;

import com.example.demo.WebResultPak.WebComplaintAnalysisResult;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.lang.Nullable;

//用于将查询得到的sql匹配结果写入信息（将sql查询的信息与自己定义的实体联系上）
public class ComplaintAnalysisMapper implements RowMapper<WebComplaintAnalysisResult> {
    @Nullable
    @Override
    public WebComplaintAnalysisResult mapRow(ResultSet resultSet, int i) throws SQLException {
        WebComplaintAnalysisResult w=new WebComplaintAnalysisResult();
        // The query must alias its columns as compan, coun and cid, because getString or getLong
        // throws SQLException for a label that is not in the result set.
        w.setCompany(resultSet.getString("compan"));
        // getLong returns 0 rather than null when the SQL value is NULL.
        w.setCount(resultSet.getLong("coun"));
        w.setCid(resultSet.getLong("cid"));
        return w;
    }
}
