/*
 * Repair persistence with Specification support and a lookup by rid.
 */
package com.example.demo.repository;

import com.example.demo.entity.Repair;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface RepairRepository extends JpaRepository<Repair,Long>, JpaSpecificationExecutor<Repair> {
    /**
     * Returns null when no Repair has this rid.
     */
    Repair getByRid(Long rid);
}
