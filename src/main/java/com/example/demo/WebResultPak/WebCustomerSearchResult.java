/*
 * Customer search hit: id, display value and phone.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebCustomerSearchResult {
    private Long cid;
    private String value;
    private String phone;
}
