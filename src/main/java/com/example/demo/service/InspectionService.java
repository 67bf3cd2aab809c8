/*
 * Contract for inspection records: a filtered paged listing from an InspectionQo, single and bulk
 * delete, lookup by id or seid, create, and update with a String result.
 */
package com.example.demo.service;

import com.example.demo.entity.Inspection;
import com.example.demo.model.InspectionQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 巡检管理
 */
public interface InspectionService {
    PageResult getInspectionListByInspectionQo(InspectionQo inspection);

    void delete(Long id);

    void deleteList(List<Long> ids);

    Inspection get(Long id);

    List<Inspection> getBySeid(Long seid);

    Inspection creat(Inspection inspection);

    String update(Inspection inspection);
}
