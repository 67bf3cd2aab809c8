/*
 * Contract for repair records: a filtered paged listing from a RepairQo, single and bulk delete,
 * fetch by id, create, and update with a String result.
 */
package com.example.demo.service;

import com.example.demo.entity.Repair;
import com.example.demo.model.RepairQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 维修管理
 */
public interface RepairService {
    PageResult getRepairListByRepairQo(RepairQo repair);

    void delete(Long id);

    void deleteList(List<Long> ids);

    Repair get(Long id);

    Repair creat(Repair repair);

    String update(Repair repair);
}
