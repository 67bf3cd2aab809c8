/*
 * JPA entity for t_fault, one row per reported fault; the database identity column assigns fid,
 * and Lombok's @Data generates the getters, setters, equals and hashCode.
 */
package com.example.demo.entity;

import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="t_fault")
@Data
public class Fault {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long fid; //故障单号
    private Long servicetype; //服务类型
    private Long rid;  //上报人id
    private Long eid;  //造成故障的设备id
    private Long fault_type;
    private String fault_des; //故障描述
    private String solution;  //解决途径
}
