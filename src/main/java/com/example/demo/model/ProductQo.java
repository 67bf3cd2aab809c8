/*
 * Product search filters plus the inherited page and size.
 */
package com.example.demo.model;

import lombok.Data;

@Data
public class ProductQo extends PageQo {
    private Long pid;
    private String model;
    private String categories;
    private String manufacturer;
}
