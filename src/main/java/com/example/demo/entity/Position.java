/*
 * Longitude and latitude pair, both kept as strings; not a JPA entity.
 */
package com.example.demo.entity;

import lombok.Data;

@Data
public class Position {
    private String lng;
    private String lat;
}
