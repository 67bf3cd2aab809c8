/*
 * One fault list entry: fault id, device code, service type and time text.
 */
package com.example.demo.AndroidResultPak;

import lombok.Data;

@Data
public class AndroidFaultListResult {
    private Long fid;
    private String code;
    private String service_type;
    private String time;
}
