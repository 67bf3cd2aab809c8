/*
 * JPA entity mapped to t_customer. The database assigns cid on insert through an identity column,
 * and every other column, including timestamp, is a plain string.
 */
package com.example.demo.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "t_customer")
@Data
public class Customer {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long cid;
    private String name;
    private String phone;
    private String email;
    private String company;
    private String address;
    private String legalperson;
    private String type;
    private String remarks;
    private String founder;
    private String timestamp;
}
