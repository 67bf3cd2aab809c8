/*
 * One message list entry: a service id with its type and the customer's company, name and phone.
 */
package com.example.demo.AndroidResultPak;

import lombok.Data;

@Data
public class AndroidNewsListResult {
    private Long seid;
    private String service_type;
    private String company;
    private String name;
    private String phone;
}
