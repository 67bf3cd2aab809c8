/*
 * JPA entity for t_operate, recording an info text and a time string against pid.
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
@Table(name = "t_operate")
@Data
public class Operate {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long oid;
    private Long pid;  //员工sid
    private String info;
    private String timestamp;

    @Transient
    private String username;
}
