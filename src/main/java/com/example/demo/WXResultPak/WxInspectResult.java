/*
 * Flat data holder for one inspection entry, with @Data-generated accessors.
 */
package com.example.demo.WXResultPak;

import lombok.Data;

@Data
public class WxInspectResult {
    private Long inspect_code;
    private String staff_name;
    private String equipment_code;
    private String equipment_model;
    private String manufacturer;
    private String inspect_table;
    private String inspect_feedback;
    /**
     * Kept as text, so no date parsing happens here.
     */
    private String inspect_timestamp;
    private String inspect_status;

}
