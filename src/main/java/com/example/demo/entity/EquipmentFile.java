/*
 * JPA entity for table equipmentfile that links a stored file name to a device by eid and code,
 * under an identity id.
 */
package com.example.demo.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "equipmentfile")
@Data
public class EquipmentFile {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long id;
    private Long eid;
    private String code;
    private String filename;
}
