/*
 * Operate persistence with Specification support and a single lookup by oid.
 */
package com.example.demo.repository;

import com.example.demo.entity.Operate;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface OperateRepository extends JpaRepository<Operate,Long>, JpaSpecificationExecutor<Operate> {
    /**
     * Returns null when no Operate has this oid.
     */
    Operate getByOid(Long oid);
}
