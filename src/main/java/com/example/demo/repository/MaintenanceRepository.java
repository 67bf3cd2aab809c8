/*
 * Maintenance persistence with Specification support, fetched singly by mid or listed by seid.
 */
package com.example.demo.repository;

import com.example.demo.entity.Maintenance;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface MaintenanceRepository extends JpaRepository<Maintenance,Long>, JpaSpecificationExecutor<Maintenance> {
    /**
     * Null when absent; duplicates on mid make the call throw.
     */
    Maintenance getByMid(Long mid);

    /**
     * Every Maintenance sharing this seid, possibly none.
     */
    List<Maintenance> getBySeid(Long seid);
}
