/*
 * Maps each query row to a WebContractSearchResult with the name, number and oid columns.
 */
package com.example.demo.mapper;

import com.example.demo.WebResultPak.WebContractSearchResult;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.lang.Nullable;

public class ContractMapper implements RowMapper<WebContractSearchResult> {
    @Nullable
    @Override
    public WebContractSearchResult mapRow(ResultSet resultSet, int i) throws SQLException {
        WebContractSearchResult w =new WebContractSearchResult();
        // The name column is stored as value, not in a field called name.
        w.setValue(resultSet.getString("name"));
        w.setNumber(resultSet.getString("number"));
        // A NULL oid reads as 0 through getLong.
        w.setOid(resultSet.getLong("oid"));
        return w;
    }
}
