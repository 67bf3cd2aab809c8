/*
 * JPA entity for t_register: a staff sid with action, position, start and end time strings, and a
 * status.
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
@Table(name = "t_register")
@Data
public class Register {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long rid;
    private Long sid;
    private String action;
    private String position;
    private String timestart;
    private String timeend;
    private String status;

    @Transient
    private String name;
    @Transient
    private Double hours;
}
