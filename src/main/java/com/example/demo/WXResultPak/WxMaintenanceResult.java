/*
 * Maintenance record summary: id, status and timestamp string.
 */
package com.example.demo.WXResultPak;

import lombok.Data;

@Data
public class WxMaintenanceResult {
    private Long mid;
    private String status;
    private String timestamp;
}
