/*
 * JPA entity for staff, mapped to t_staff, with sid generated by the database.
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
@Table(name = "t_staff")
@Data
public class User {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long sid;
    private String name;
    private String phone;
    private String email;
    private String code;

    @Transient
    private String role;
}
