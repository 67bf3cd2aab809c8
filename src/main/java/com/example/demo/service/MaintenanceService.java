/*
 * Contract for maintenance records: a filtered paged listing, single and bulk delete, lookup by id
 * or seid, single create and update, and creatMains, which takes a whole list of records.
 */
package com.example.demo.service;

import com.example.demo.entity.Maintenance;
import com.example.demo.model.MaintenanceQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 维护管理
 */
public interface MaintenanceService {
    PageResult getMaintenanceListByMaintenanceQo(MaintenanceQo maintenance);

    void delete(Long id);

    void deleteList(List<Long> ids);

    Maintenance get(Long id);

    List<Maintenance> getBySeid(Long seid);

    Maintenance creat(Maintenance maintenance);

    String update(Maintenance maintenance);

    void creatMains(List<Maintenance> maintenances);
}
