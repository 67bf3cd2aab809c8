/*
 * JPA entity for t_systemd holding a single timestamp string under an identity-generated tid.
 */
package com.example.demo.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "t_systemd")
@Data
public class Systemd {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long tid;
    private String timestamp;
}
