/*
 * Customer persistence with Specification support; the derived finders match name, phone, or phone
 * and name together, exactly.
 */
package com.example.demo.repository;

import com.example.demo.entity.Customer;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface CustomerRepository extends JpaRepository<Customer,Long>, JpaSpecificationExecutor<Customer> {
    /**
     * Single-result lookup: null when absent, an exception if the name is shared by several rows.
     */
    Customer getByName(String name);

    Customer findByPhone(String phone);

    /**
     * Both conditions must hold, since the derived query joins them with AND.
     */
    Customer findByPhoneAndName(String phone, String name);
}
