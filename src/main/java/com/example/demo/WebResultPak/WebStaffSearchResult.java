/*
 * Staff search hit: staff id, display value and phone.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebStaffSearchResult {
    private Long sid;
    private String value;
    private String phone;
}
