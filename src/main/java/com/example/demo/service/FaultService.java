/*
 * Contract for fault records: a filtered paged listing from a FaultQo, single and bulk delete,
 * lookup by id, lists by service_type, eid or rid, one fault per service_type and rid pair,
 * create, and update.
 */
package com.example.demo.service;

import com.example.demo.entity.Fault;
import com.example.demo.model.FaultQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 故障管理
 */
public interface FaultService {
    PageResult getFaultListByFaultQo(FaultQo fault);

    void delete(Long id);

    void deleteList(List<Long> ids);

    Fault get(Long id);

    List<Fault> getbyService_type(Long service_type);

    List<Fault> getbyEid(Long eid);

    List<Fault> getbyrid(Long rid);

    Fault getByServiceTypeAndRid(Long service_type, Long rid);

    Fault creat(Fault fault);

    String update(Fault fault);
}
