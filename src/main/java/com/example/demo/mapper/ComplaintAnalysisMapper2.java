/*
 * Reduces each result row to the string in its time column, so the query yields a list of strings.
 */
package com.example.demo.mapper;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.lang.Nullable;

public class ComplaintAnalysisMapper2 implements RowMapper<String> {
    @Nullable
    @Override
    public String mapRow(ResultSet resultSet, int i) throws SQLException {
        // A NULL time becomes a null list element.
        return resultSet.getString("time");
    }
}
