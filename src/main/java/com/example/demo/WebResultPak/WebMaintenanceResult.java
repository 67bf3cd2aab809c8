/*
 * Holds four Long ids, jieduan, the contract, client and staff names, and a time string, with
 * Lombok accessors.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebMaintenanceResult {
    private Long seid;

    private Long cid;

    private Long oid;

    private Long sid;

    private Long jieduan;

    private String contract_name;

    private String client_name;

    private String client_company;

    private String staff_name;

    /**
     * Stored as text, so no date format is enforced.
     */
    private String maintenanceTime;
}
