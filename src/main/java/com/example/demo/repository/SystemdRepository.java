/*
 * Systemd persistence with Specification support and a lookup by tid.
 */
package com.example.demo.repository;

import com.example.demo.entity.Systemd;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface SystemdRepository extends JpaRepository<Systemd,Long>, JpaSpecificationExecutor<Systemd> {
    /**
     * Returns null when no Systemd row has this tid.
     */
    Systemd getByTid(Long tid);
}
