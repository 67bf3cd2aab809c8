/*
 * Contract for orders: a filtered paged listing, delete one or many, fetch, create, update, expiry
 * checks that may throw, order id lookups by customer, by client name and company, or by company
 * and order name, equipment ids per order, addOrderAndEquipment, and deleteOrderInSaleTableByOid.
 */
package com.example.demo.service;

import com.example.demo.entity.Order;
import com.example.demo.model.OrderQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 订单管理
 */
public interface OrderService {
    PageResult getOrderListByOrderQo(OrderQo order);

    String delete(Long id);

    String deleteList(List<Long> ids);

    Order get(Long id);

    Order creat(Order order);

    String update(Order order);

    //检查所有订单是否过期
    void checkOrderIsExpire() throws Exception;

    //判断客户是否有未过期的订单
    boolean customerIsNotExpire(Long cid) throws Exception;

    List<Long>getEquipsByOrderId(Long oid);

    List<Long> getOidsBycid(Long cid);

    List<Long> getOidsByClientNameAndClientCompany(String clientName,String clientCompany);

    List<Long> getOidsByclienCompanyAndOrdername(String clientCompany,String orderName);

    void addOrderAndEquipment(Long oid,Long eid);

    void deleteOrderInSaleTableByOid(Long oid);
}
