/*
 * Pairs four Long ids with contract, client and staff names and a time.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebInspectionResult {
    private Long seid;

    private Long oid;

    private Long cid;

    private Long sid;

    /**
     * Lombok keeps the underscore, generating getContract_name and setContract_name.
     */
    private String contract_name;

    private String client_name;

    private String client_company;

    private String staff_name;

    private String inspectionTime;
}
