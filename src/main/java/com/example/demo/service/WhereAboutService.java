/*
 * Contract for equipment whereabouts records: a filtered paged listing, single and bulk delete,
 * fetch by id, create, and update with a String result.
 */
package com.example.demo.service;

import com.example.demo.entity.WhereAbout;
import com.example.demo.model.WhereAboutQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 设备去向管理
 */
public interface WhereAboutService {
    PageResult getWhereAboutListByWhereAboutQo(WhereAboutQo whereAbout);

    void delete(Long id);

    void deleteList(List<Long> ids);

    WhereAbout get(Long id);

    WhereAbout creat(WhereAbout whereAbout);

    String update(WhereAbout whereAbout);
}
