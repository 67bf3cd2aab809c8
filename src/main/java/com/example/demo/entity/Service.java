/*
 * JPA entity for table t_service, keyed by seid, which the database identity column generates;
 * Lombok @Data provides accessors.
 */
package com.example.demo.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "t_service")
@Data
public class Service {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long seid;
    /**
     * sid and oid are plain Long columns rather than associations, so JPA loads no related entity.
     */
    private Long sid;
    private Long oid;
    private String expect_time;
    private String actual_time;
    private Long service_type;
    private Long jieduan;
}
