/*
 * JPA entity for t_whereabout: a staff sid, a whole track packed into one position string, and a
 * timestamp; WebTrailResult carries the same ids with the track as a Position list.
 */
package com.example.demo.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "t_whereabout")
@Data
public class WhereAbout {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long whid;
    private Long sid;
    private String position; //lng,lat;lng,lat...
    private String timestamp;
}
