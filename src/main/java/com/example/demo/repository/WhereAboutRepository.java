/*
 * WhereAbout persistence with Specification support, listed by sid or by a position substring, or
 * fetched singly by whid.
 */
package com.example.demo.repository;

import com.example.demo.entity.WhereAbout;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface WhereAboutRepository extends JpaRepository<WhereAbout,Long>, JpaSpecificationExecutor<WhereAbout> {
    List<WhereAbout> findBySid(Long sid);

    /**
     * Containing wraps position in wildcards, so any row whose position includes the text is
     * returned.
     */
    List<WhereAbout> findAllByPositionContains(String position);

    /**
     * Returns null when no WhereAbout has this whid.
     */
    WhereAbout getByWhid(Long whid);
}
