/*
 * Contract for equipment records: a filtered paged listing from an EquipmentQo, single and bulk
 * delete, lookup by id or code, create, update with a String result, plus getMaxcode and
 * deleteEquipmentInSaleTableByEid.
 */
package com.example.demo.service;

import com.example.demo.entity.Equipment;
import com.example.demo.model.EquipmentQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 设备管理
 */
public interface EquipmentService {
    PageResult getEquipmentListByEquipmentQo(EquipmentQo equipment);

    void delete(Long id);

    void deleteList(List<Long> ids);

    Equipment get(Long id);

    Equipment getbyCode(String code);

    Equipment creat(Equipment equipment);

    String update(Equipment equipment);

    Integer getMaxcode();
    void deleteEquipmentInSaleTableByEid(Long eid);
}
