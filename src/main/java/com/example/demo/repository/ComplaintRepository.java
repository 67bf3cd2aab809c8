/*
 * Complaint persistence with CRUD, paging and Specification queries; Spring Data builds each
 * finder's query from its method name.
 */
package com.example.demo.repository;

import com.example.demo.entity.Complaint;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ComplaintRepository extends JpaRepository<Complaint,Long>, JpaSpecificationExecutor<Complaint> {
    /**
     * Returns a single Complaint matched on wid, or null if none; several matches make Spring Data
     * throw.
     */
    Complaint getByWid(Long wid);

    /**
     * Lists every Complaint with this seid, empty when none match.
     */
    List<Complaint> getBySeid(Long seid);
}
