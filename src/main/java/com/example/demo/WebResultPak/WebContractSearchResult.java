/*
 * Contract search hit: id, display value and contract number.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebContractSearchResult {
    private Long oid;
    private String value;
    private String number;
}
