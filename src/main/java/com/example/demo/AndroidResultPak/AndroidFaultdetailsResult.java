/*
 * Holds one fault record's fields as a plain data object; Lombok's @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.example.demo.AndroidResultPak;

import lombok.Data;

@Data
public class AndroidFaultdetailsResult {
    private Long fid;
    private String code;
    private String model;
    private String categories;
    private String manufacturer;
    private String service_type;
    private String time;
    private String fault_type;
    private String fault_des;
    private String solution;
}
