/*
 * JPA entity for t_product with an identity-generated pid; Equipment rows point to a product
 * through their pid column.
 */
package com.example.demo.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "t_product")
@Data
public class Product {
    @Id
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long pid;
    private String model;
    private String categories;
    private String manufacturer;
    private String instruction;
}
