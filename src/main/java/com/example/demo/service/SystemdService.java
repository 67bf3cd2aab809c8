/*
 * Contract for system log records: a filtered paged listing, delete one or many by id, fetch,
 * create, and update, where the deletes and update return a String.
 */
package com.example.demo.service;

import com.example.demo.entity.Systemd;
import com.example.demo.model.SystemdQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 系统日志管理
 */
public interface SystemdService {
    PageResult getSystemdListBySystemdQo(SystemdQo systemdQo);

    String delete(Long id);

    String deleteList(List<Long> ids);

    Systemd get(Long id);

    Systemd creat(Systemd systemd);

    String update(Systemd systemd);
}
