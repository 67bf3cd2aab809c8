/*
 * Device search hit keyed by fid, with display value, manufacturer and category.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebDeviceSearchResult {
    private Long fid;
    private String value;
    private String manufacturer;
    private String categories;
}
