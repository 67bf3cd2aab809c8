/*
 * User persistence with Specification support; users are found by a name substring, or singly by
 * exact name or phone.
 */
package com.example.demo.repository;

import com.example.demo.entity.User;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface UserRepository extends JpaRepository<User,Long>, JpaSpecificationExecutor<User> {
    /**
     * Substring match via LIKE with wildcards on both sides, returning every hit.
     */
    List<User> findByNameContaining(String name);

    /**
     * Exact match; throws if several users share the name.
     */
    User findByName(String name);

    User findByPhone(String phone);
}
