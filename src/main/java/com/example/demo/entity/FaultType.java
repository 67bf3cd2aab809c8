/*
 * JPA entity for t_fault_type, pairing a database-generated ftid with a fault type text, with
 * Lombok-generated accessors.
 */
package com.example.demo.entity;

import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="t_fault_type")
@Data
public class FaultType {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    Long ftid;
    String fault_type;
}
