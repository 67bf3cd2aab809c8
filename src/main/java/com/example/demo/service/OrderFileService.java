/*
 * Contract for order files: list by order id, create, and update returning a String.
 */
package com.example.demo.service;

import com.example.demo.entity.OrderFile;

import java.util.List;

/**
 * @Description: 订单文件管理
 */
public interface OrderFileService {

    List<OrderFile> getByOid(Long oid);

    OrderFile creat(OrderFile orderFile);

    String update(OrderFile orderFile);
}
