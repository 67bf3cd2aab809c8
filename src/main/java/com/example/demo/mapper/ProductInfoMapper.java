/*
 * Maps each row to a WebProductSearchResult, copying manufacturer, categories and pid.
 */
package com.example.demo.mapper;

import com.example.demo.WebResultPak.WebProductSearchResult;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.lang.Nullable;

public class ProductInfoMapper implements RowMapper<WebProductSearchResult> {
    @Nullable
    @Override
    public WebProductSearchResult mapRow(ResultSet resultSet, int i) throws SQLException {
        WebProductSearchResult w = new WebProductSearchResult();
        // Here value holds the model column, while the other search mappers fill the same field
        // from name or code.
        w.setValue(resultSet.getString("model"));
        w.setManufacturer(resultSet.getString("manufacturer"));
        w.setCategories(resultSet.getString("categories"));
        // A NULL pid reads as 0.
        w.setPid(resultSet.getLong("pid"));
        return w;
    }
}
