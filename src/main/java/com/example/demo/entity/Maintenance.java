/*
 * JPA entity for t_maintenance, one row per uploaded maintenance record, with mid generated by the
 * database identity column and accessors from Lombok.
 */
package com.example.demo.entity;

import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="t_maintenance")
@Data
public class Maintenance { //维修表
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long mid; //维修号
    private Long seid; //维修人员id
    private String tablecontent; //表格内容
    private String report;       //简略日报
    /**
     * The timestamp is a plain String, so any time format is accepted without conversion.
     */
    private String timestamp;    //上传时间戳
    private String suggestion;
}
