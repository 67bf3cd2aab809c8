/*
 * Contract for login records: a filtered paged listing, delete one or many by id, fetch, create,
 * and update, where the deletes and update return a String.
 */
package com.example.demo.service;

import com.example.demo.entity.Login;
import com.example.demo.model.LoginQo;
import com.example.demo.util.PageResult;

import java.util.List;

/**
 * @Description: 登入管理
 */
public interface LoginService {
    PageResult getLoginListByLoginQo(LoginQo login);

    String delete(Long id);

    String deleteList(List<Long> ids);

    Login get(Long id);

    Login creat(Login login);

    String update(Login login);

}
