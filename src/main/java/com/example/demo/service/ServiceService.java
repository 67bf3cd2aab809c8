/*
 * Contract for service records: a filtered paged listing, single and bulk delete, lookup by id or
 * by order id, create, and update with a String result.
 */
package com.example.demo.service;

import com.example.demo.entity.Service;
import com.example.demo.model.ServiceQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 服务管理
 */
public interface ServiceService {
    PageResult getServiceListByServiceQo(ServiceQo service);

    void delete(Long id);

    void deleteList(List<Long> ids);

    Service get(Long id);

    List<Service> getByOid(Long oid);

    Service creat(Service service);

    String update(Service service);
}
