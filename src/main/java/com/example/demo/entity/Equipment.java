/*
 * JPA entity for t_equipment that persists eid, the product pid and the device code.
 */
package com.example.demo.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;

@Entity
@Table(name = "t_equipment")
@Data
public class Equipment {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long eid;
    private Long pid;
    private String code;

    @Transient
    private String model;
    @Transient
    private String categories;
    @Transient
    private String manufacturer;
    @Transient
    private String instruction;
}
