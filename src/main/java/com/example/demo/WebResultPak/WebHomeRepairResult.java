/*
 * Home page row: timestamp, info text, company, and contact name and phone.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebHomeRepairResult {
    private String timestamp;
    private String info;
    private String company;
    private String name;
    private String phone;
}
