/*
 * EquipmentFile persistence with Specification support; lookup by eid returns one row, while
 * lookup by code returns all matches.
 */
package com.example.demo.repository;

import com.example.demo.entity.EquipmentFile;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface EquipmentFileRepository extends JpaRepository<EquipmentFile,Long>, JpaSpecificationExecutor<EquipmentFile> {
    /**
     * Null when no row has this eid; throws if more than one does.
     */
    EquipmentFile getByEid(Long eid);

    List<EquipmentFile> getByCode(String code);
}
