/*
 * Data holder for one maintenance order and its equipment list; @Data generates accessors.
 */
package com.example.demo.WXResultPak;

import java.util.List;

import lombok.Data;

@Data
public class WxMaintenanceTableResult {

    private Long order_code;
    private String order_name;
    private String order_insurance;
    private String force_time;
    private String expire_time;
    private String staff_name;
    private String staff_phone;
    private String repair_report;
    private String repair_timestamp;
    private String repair_status;
    private List<WxEquimentResult> equipment;
}
