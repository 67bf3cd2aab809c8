/*
 * Password persistence with Specification support; rows are listed by username, userid or unionid,
 * or fetched singly by pid.
 */
package com.example.demo.repository;

import com.example.demo.entity.Password;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface PasswordRepository extends JpaRepository<Password,Long>, JpaSpecificationExecutor<Password> {
    /**
     * The list finders return every match, so one username, userid or unionid may map to several
     * rows.
     */
    List<Password> findByUsername(String username);
    List<Password> findByUserid(Long userid);
    List<Password> findByUnionid(String unionid);

    /**
     * Single result: null when absent, an exception if pid repeats.
     */
    Password findByPid(Long pid);
}
