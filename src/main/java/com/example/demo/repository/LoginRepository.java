/*
 * Login persistence with Specification support and a lookup by lid.
 */
package com.example.demo.repository;

import com.example.demo.entity.Login;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface LoginRepository extends JpaRepository<Login,Long>, JpaSpecificationExecutor<Login> {
    /**
     * Returns null when no row has this lid.
     */
    Login getByLid(Long lid);
}
