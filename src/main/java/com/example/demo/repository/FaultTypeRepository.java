/*
 * FaultType persistence with Specification support and one lookup by ftid.
 */
package com.example.demo.repository;

import com.example.demo.entity.FaultType;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface FaultTypeRepository extends JpaRepository<FaultType,Long>, JpaSpecificationExecutor<FaultType> {
    /**
     * Returns null when no FaultType has this ftid.
     */
    FaultType findByFtid(Long ftid);
}
