/*
 * Home inspection entry: service id, month number and status string.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebHomeInspectionInfoResult {
    private Long seid;
    private Long month;
    private String status;
}
