/*
 * OrderFile persistence with Specification support, listing the files attached to an oid.
 */
package com.example.demo.repository;

import com.example.demo.entity.OrderFile;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface OrderFileRepository extends JpaRepository<OrderFile,Long>, JpaSpecificationExecutor<OrderFile> {
    /**
     * Returns all OrderFile rows for the oid, or an empty list.
     */
    List<OrderFile> getByOid(Long oid);
}
