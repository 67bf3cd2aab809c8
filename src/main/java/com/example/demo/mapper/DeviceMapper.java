/*
 * Maps each row to a WebDeviceSearchResult, copying manufacturer, categories and fid as read.
 */
package com.example.demo.mapper;

import com.example.demo.WebResultPak.WebDeviceSearchResult;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.lang.Nullable;

public class DeviceMapper implements RowMapper<WebDeviceSearchResult> {
    @Nullable
    @Override
    public WebDeviceSearchResult mapRow(ResultSet resultSet, int i) throws SQLException {
        WebDeviceSearchResult w = new WebDeviceSearchResult();
        // The code column, not a name, fills value, so the query must select a column labelled
        // code.
        w.setValue(resultSet.getString("code"));
        w.setManufacturer(resultSet.getString("manufacturer"));
        w.setCategories(resultSet.getString("categories"));
        // A NULL fid becomes 0 through getLong.
        w.setFid(resultSet.getLong("fid"));
        return w;
    }
}
