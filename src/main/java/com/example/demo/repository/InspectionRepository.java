/*
 * Inspection persistence with Specification support, fetched singly by iid or listed by seid.
 */
package com.example.demo.repository;

import com.example.demo.entity.Inspection;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface InspectionRepository extends JpaRepository<Inspection,Long>, JpaSpecificationExecutor<Inspection> {
    /**
     * Single result: null if absent, an exception on duplicates.
     */
    Inspection getByIid(Long iid);

    /**
     * Empty list when no inspection carries this seid.
     */
    List<Inspection> getBySeid(Long seid);

}
