/*
 * Service persistence with Specification support, fetched singly by seid or listed by oid.
 */
package com.example.demo.repository;

import com.example.demo.entity.Service;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ServiceRepository extends JpaRepository<Service,Long>, JpaSpecificationExecutor<Service> {
    /**
     * Null when absent; throws if several rows share the seid.
     */
    Service getBySeid(Long seid);

    /**
     * Lists all Service rows for an oid, possibly empty.
     */
    List<Service> getByOid(Long oid);
}
