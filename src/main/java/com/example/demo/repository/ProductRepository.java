/*
 * Product persistence with Specification support and a lookup by pid.
 */
package com.example.demo.repository;

import com.example.demo.entity.Product;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ProductRepository extends JpaRepository<Product,Long>, JpaSpecificationExecutor<Product> {
    /**
     * Returns null when no Product has this pid.
     */
    Product getByPid(Long pid);
}
