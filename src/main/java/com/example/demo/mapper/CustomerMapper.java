/*
 * Reads only the cid column of each row as a Long, so the query returns a list of ids.
 */
package com.example.demo.mapper;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.lang.Nullable;

public class CustomerMapper implements RowMapper<Long> {
    @Nullable
    @Override
    public Long mapRow(ResultSet resultSet, int i) throws SQLException {
        // getLong yields a primitive 0 for NULL, so the boxed result is never null.
        return resultSet.getLong("cid");
    }
}
