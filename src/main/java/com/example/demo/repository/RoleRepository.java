/*
 * Plain CRUD and paging for Role keyed by Long, with no custom finders.
 */
package com.example.demo.repository;

import com.example.demo.entity.Role;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RoleRepository extends JpaRepository<Role,Long> {
}
