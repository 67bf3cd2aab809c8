/*
 * Contract for register records: a filtered paged listing, delete one or many by id, fetch,
 * create, and update, where the deletes and update return a String.
 */
package com.example.demo.service;

import com.example.demo.entity.Register;
import com.example.demo.model.RegisterQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 登记管理
 */
public interface RegisterService {
    PageResult getRegisterListByRegisterQo(RegisterQo register);

    String delete(Long id);

    String deleteList(List<Long> ids);

    Register get(Long id);

    Register creat(Register register);

    String update(Register register);
}
