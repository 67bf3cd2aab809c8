/*
 * Contract for complaint records: a filtered, paged listing from a ComplaintQo, single and bulk
 * delete, lookup by id or seid, create, and an update that returns an error message or null.
 */
package com.example.demo.service;

import com.example.demo.entity.Complaint;
import com.example.demo.model.ComplaintQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 投诉管理
 */
public interface ComplaintService {
    PageResult getComplaintListByComplaintQo(ComplaintQo complaintQo);

    void delete(Long id);

    void deleteList(List<Long> list);

    Complaint get(Long rid);

    Complaint creat(Complaint complaint);

    String update(Complaint complaint);

    List<Complaint> getBySeid(Long seid);
}
