package com.example.demo.service;

import com.example.demo.entity.Complaint;
import com.example.demo.model.ComplaintQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 投诉管理
 */
public interface ComplaintService {
    PageResult getComplaintListByComplaintQo(ComplaintQo orderQo);

    void delete(Long id);

    void deleteList(List<Long> list);

    Complaint get(Long rid);

    Complaint creat(Complaint register);

    String update(Complaint register);

    List<Complaint> getBySeid(Long seid);
}
