/*
 * Order persistence with Specification support, a lookup by oid and a bulk native UPDATE that
 * marks orders as expired.
 */
package com.example.demo.repository;

import com.example.demo.entity.Order;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface OrderRepository extends JpaRepository<Order,Long>, JpaSpecificationExecutor<Order> {
    Order getByOid(Long oid);

    @Transactional
    @Modifying
    @Query(value = "UPDATE t_order SET isexpire = 'true' WHERE isexpire = 'false' AND expire_time < :ids", nativeQuery = true)
    void checkOrderIsExpire(@Param("ids") String ids);
}
