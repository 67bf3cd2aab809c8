/*
 * Groups an oid and name with their inspection info entries.
 */
package com.example.demo.WebResultPak;

import java.util.List;

import lombok.Data;

@Data
public class WebHomeInspectionResult {
    Long oid;
    String name;
    List<WebHomeInspectionInfoResult> inspectionInfo;
}
