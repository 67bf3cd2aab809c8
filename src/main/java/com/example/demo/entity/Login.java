/*
 * JPA entity for t_login: one row per login, holding the staff id and a time string.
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
@Table(name = "t_login")
@Data
public class Login {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long lid;
    private Long pid;  //员工sid
    private String timestamp;

    @Transient
    private String username;
}
