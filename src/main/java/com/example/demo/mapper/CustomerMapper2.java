/*
 * Maps rows to WebCustomerSearchResult, copying cid and phone and storing the name column under
 * value.
 */
package com.example.demo.mapper;

import com.example.demo.WebResultPak.WebCustomerSearchResult;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.lang.Nullable;

public class CustomerMapper2 implements RowMapper<WebCustomerSearchResult> {
    @Nullable
    @Override
    public WebCustomerSearchResult mapRow(ResultSet resultSet, int i) throws SQLException {
        WebCustomerSearchResult r = new WebCustomerSearchResult();
        // A NULL cid becomes 0 rather than null.
        r.setCid(resultSet.getLong("cid"));
        r.setPhone(resultSet.getString("phone"));
        // The name column goes into value, the same field that the contract and staff mappers also
        // fill from name.
        r.setValue(resultSet.getString("name"));
        return r;
    }
}
