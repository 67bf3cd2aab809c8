/*
 * Product list row with product id, model, category and manufacturer.
 */
package com.example.demo.AndroidResultPak;

import lombok.Data;

@Data
public class AndroidProductListResult {
    private Long pid;
    private String model;
    private String categories;
    private String manufacturer;
}
