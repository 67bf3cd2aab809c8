/*
 * Builds an Order from each row by copying fifteen columns one to one, with oid, cid and sid read
 * as longs and the rest read as strings, including all six time columns.
 */
package com.example.demo.mapper;

import com.example.demo.entity.Order;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.lang.Nullable;

public class OrderMapper  implements RowMapper<Order> {

    @Nullable
    @Override
    public Order mapRow(ResultSet resultSet, int i) throws SQLException {
        Order order = new Order();
        // Every column read below must be in the select list, because a missing label throws
        // SQLException, so a narrower query needs its own mapper. NULL ids become 0.
        order.setOid(resultSet.getLong("oid"));
        order.setCid(resultSet.getLong("cid"));
        order.setSid(resultSet.getLong("sid"));
        order.setName(resultSet.getString("name"));
        order.setContent(resultSet.getString("content"));
        order.setInsurance(resultSet.getString("insurance"));
        order.setPosition(resultSet.getString("position"));
        // Times are read with getString, so their text form comes from the driver and no date
        // parsing happens here.
        order.setSign_time(resultSet.getString("sign_time"));
        order.setForce_time(resultSet.getString("force_time"));
        order.setExpire_time(resultSet.getString("expire_time"));
        order.setAdd_time(resultSet.getString("add_time"));
        order.setModify_time(resultSet.getString("modify_time"));
        order.setStatus(resultSet.getString("status"));
        order.setRemarks(resultSet.getString("remarks"));
        order.setTip_time(resultSet.getString("tip_time"));

        return order;
    }
}
