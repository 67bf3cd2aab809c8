/*
 * Complaint row for the web views: service and customer ids, contact details, complaint text and
 * time, and the jieduan value.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebComplaintResult {
    private Long seid;
    private Long cid;
    private String name;
    private String company;
    private String phone;
    private String info;
    private String timestamp;
    private Long jieduan;
}
