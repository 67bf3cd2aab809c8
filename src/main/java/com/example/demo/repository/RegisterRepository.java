/*
 * Register persistence with Specification support, queried by action, by sid, by a position
 * substring, or by rid and action together.
 */
package com.example.demo.repository;

import com.example.demo.entity.Register;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface RegisterRepository extends JpaRepository<Register,Long>, JpaSpecificationExecutor<Register> {
    List<Register> findByAction(String action);

    List<Register> findBySid(Long sid);

    /**
     * Containing maps to a LIKE with wildcards on both sides, so "ab" matches any position holding
     * "ab".
     */
    List<Register> findAllByPositionContains(String position);

    /**
     * Requires rid and action to match together; expects at most one row.
     */
    Register getByRidAndAction(Long rid, String action);
}
