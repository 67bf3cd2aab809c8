/*
 * Product search hit: id, display value, manufacturer and category.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebProductSearchResult {
    private Long pid;
    private String value;
    private String manufacturer;
    private String categories;
}
