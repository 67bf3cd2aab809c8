/*
 * Contract for fault types: delete one or many by id, fetch by id, create, and update with a
 * String result.
 */
package com.example.demo.service;

import com.example.demo.entity.FaultType;

import java.util.List;

/**
 * @Description: 故障类型管理
 */
public interface FaultTypeService {

    void delete(Long id);

    void deleteList(List<Long> ids);

    FaultType get(Long id);

    FaultType creat(FaultType faultType);

    String update(FaultType faultType);
}
