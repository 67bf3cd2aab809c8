/*
 * Contract for operation log records: a filtered paged listing, delete one or many by id, fetch,
 * create, and update, where the deletes and update return a String.
 */
package com.example.demo.service;

import com.example.demo.entity.Operate;
import com.example.demo.model.OperateQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 操作日志管理
 */
public interface OperateService {
    PageResult getOperateListByOperateQo(OperateQo operate);

    String delete(Long id);

    String deleteList(List<Long> ids);

    Operate get(Long id);

    Operate creat(Operate operate);

    String update(Operate operate);
}
