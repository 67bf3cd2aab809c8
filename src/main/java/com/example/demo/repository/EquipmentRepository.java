/*
 * Equipment persistence with Specification support, with single-row lookups by eid or by code.
 */
package com.example.demo.repository;

import com.example.demo.entity.Equipment;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface EquipmentRepository extends JpaRepository<Equipment,Long>, JpaSpecificationExecutor<Equipment> {
    Equipment getByEid(Long eid);

    /**
     * Code lookup expects at most one row; duplicates make Spring Data throw.
     */
    Equipment getByCode(String code);
}
