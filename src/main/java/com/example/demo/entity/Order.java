/*
 * JPA entity mapped to table t_order, with a database-generated key oid, String time, status and
 * expiry columns, and Long sid and cid columns. Lombok @Data supplies getters, setters, equals,
 * hashCode and toString.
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
@Table(name = "t_order")
@Data
public class Order  {

    /**
     * The identity column assigns oid on insert, so it stays null on a new Order until it is
     * persisted.
     */
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long oid;
    private Long sid;
    private Long cid;
    private String name;
    private String content;
    private String insurance;
    private String position;
    private String sign_time;
    private String force_time;
    private String expire_time;
    private String add_time;
    private String modify_time;

    private String status;
    private String remarks;
    private String tip_time;
    private String isexpire;

    private String number;

    @Transient
    private String client_name;
    @Transient
    private String client_phone;
    @Transient
    private String client_company;
    @Transient
    private String staff_name;
    @Transient
    private Boolean hasfile;
}
