/*
 * JPA entity for t_inspection, one row per uploaded inspection record, with iid generated by the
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
@Table(name="t_inspection")
@Data
public class Inspection { //巡检表
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long iid; //巡检号
    private Long seid; //巡检人员id
    private String tablecontent; //表格内容
    private String report;       //简略日报
    /**
     * The timestamp is stored as a plain String, so the mapping does no date parsing or
     * validation.
     */
    private String timestamp;    //上传时间戳
    private String suggestion;
}
