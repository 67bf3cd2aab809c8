/*
 * Contract for users: create, update and delete with String results, lookup by id or username, a
 * phone existence check, a filtered paged listing, and id lists by username, user code or phone.
 */
package com.example.demo.service;

import com.example.demo.entity.User;
import com.example.demo.model.UserQo;
import com.example.demo.util.PageResult;

import java.util.List;

public interface UserService {
    User create(User user);

    String update(User user);

    //根据用户id获取用户
    User getUser(Long id);

    User getUser(String username);

    String delete(Long id);

    //判断传进来的手机号对应的用户是否存在
    boolean phoneNumExist(String phone);

    PageResult getUserListByUserQo(UserQo user);

    List<Long> getUidsByUsername(String username);

    List<Long> getUidsByUserCode(String userCode);

    List<Long> getUidsByUserPhone(String phone);
}
