/*
 * Fault persistence with Specification support; faults can be listed by rid, eid or servicetype,
 * or fetched singly by fid or by servicetype plus rid.
 */
package com.example.demo.repository;

import com.example.demo.entity.Fault;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface FaultRepository extends JpaRepository<Fault,Long>, JpaSpecificationExecutor<Fault> {
    /**
     * Both fields must match (AND); expects at most one row and returns null when none.
     */
    Fault getByServicetypeAndRid(Long servicetype, Long rid);

    List<Fault> getByRid(Long rid);

    List<Fault> getByEid(Long eid);

    List<Fault> getByServicetype(Long servicetype);

    Fault getByFid(Long fid);
}
