/*
 * Maps each row to a WebStaffSearchResult with sid and phone, storing the name column as value.
 */
package com.example.demo.mapper;

import com.example.demo.WebResultPak.WebStaffSearchResult;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.lang.Nullable;

public class StaffMapper implements RowMapper<WebStaffSearchResult> {
    @Nullable
    @Override
    public WebStaffSearchResult mapRow(ResultSet resultSet, int i) throws SQLException {
        WebStaffSearchResult r = new WebStaffSearchResult();
        // A NULL sid becomes 0 through getLong.
        r.setSid(resultSet.getLong("sid"));
        r.setPhone(resultSet.getString("phone"));
        // The query must expose a column labelled name.
        r.setValue(resultSet.getString("name"));
        return r;
    }
}
