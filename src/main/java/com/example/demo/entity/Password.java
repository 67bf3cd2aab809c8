/*
 * JPA entity for t_password: the login row with username, password hash and role, linked to a
 * staff or customer record.
 */
package com.example.demo.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "t_password")
@Data
public class Password {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long pid;
    private Long userid;   //员工sid或客户cid
    private String username;
    private String password;
    private String role;
    private String unionid; //微信openid
}
