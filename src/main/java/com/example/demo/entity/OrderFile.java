/*
 * JPA entity for table orderfile, linking a generated ofid key to a filename and an oid.
 */
package com.example.demo.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "orderfile")
@Data
public class OrderFile {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long ofid;
    /**
     * oid is a plain Long column, not a mapped association.
     */
    private Long oid;
    private String filename;
}
