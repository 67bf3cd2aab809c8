/*
 * JPA entity for table t_repair with a database-generated rid key; Lombok @Data generates its
 * accessors.
 */
package com.example.demo.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "t_repair")
@Data
public class Repair {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long rid;
    private Long cid;
    private String eid;
    private String info;
    /**
     * timestamp is kept as a String, so no date type is enforced.
     */
    private String timestamp;
    private Long jieduan;
}
