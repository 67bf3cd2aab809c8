/*
 * Lombok data holder for one device's code, model, category and manufacturer.
 */
package com.example.demo.AndroidResultPak;

import lombok.Data;

@Data
public class AndroidEquipmentResult {
    private String code;
    private String model;
    private String categories;
    private String manufacturer;
}
