/*
 * Contract for password records: lookups by username, user id, pid or unionid, create, update and
 * delete, plus hashing a raw password and matching a raw password against a stored entity.
 */
package com.example.demo.service;

import com.example.demo.entity.Password;

public interface PasswordService {

    Password getPasswordByUsername(String username);

    Password getPasswordByUserId(Long userId);

    Password getPasswordByPid(Long id);

    String update(Password password);

    void delete(Long id);

    Password create(Password password);

    Password getPasswordByunionid(String unionid);

    //密码只存加盐哈希
    String encrypt(String password);

    boolean passwordsMatch(String password, Password entity);
}
