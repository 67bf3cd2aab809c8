/*
 * Service detail for the app: service id, expected time, customer contact, contract number and
 * position, plus the list of devices it covers.
 */
package com.example.demo.AndroidResultPak;

import java.util.List;

import lombok.Data;

@Data
public class AndroidserviceTableResult {
    private Long seid;
    private String expect_time;
    private String company;
    private String name;
    private String phone;
    private String number;
    private String position;
    private List<AndroidEquipmentResult> equipment;
}
