/*
 * Device list row: the inherited equipment fields plus its eid key.
 */
package com.example.demo.AndroidResultPak;

import lombok.Data;

@Data
public class AndroidDeviceListResult extends AndroidEquipmentResult {
    private Long eid;
}
