/*
 * Carries report, suggestion and fault text as strings, with Lombok-generated accessors.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebInspectDeviceResult {
    private String report;

    private String suggestion;

    private String fault_type;

    private String fault_des;

    private String solution;
}
