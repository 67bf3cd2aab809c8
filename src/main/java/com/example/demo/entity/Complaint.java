/*
 * JPA entity for a t_complaint row: an identity-generated wid, the seid it refers to, the
 * complaint text and a timestamp string.
 */
package com.example.demo.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "t_complaint")
@Data
public class Complaint {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long wid;
    private Long seid;
    private String info;
    private String timestamp;
}
