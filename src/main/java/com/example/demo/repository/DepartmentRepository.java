/*
 * Plain CRUD and paging for Department keyed by Long, with no Specification queries or custom
 * finders.
 */
package com.example.demo.repository;

import com.example.demo.entity.Department;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DepartmentRepository extends JpaRepository<Department, Long> {
}
