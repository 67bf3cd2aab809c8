/*
 * Per-customer complaint tally: customer id, company, count and latest complaint time.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebComplaintAnalysisResult {
    private Long cid;
    private String company;
    private Long count;
    private String lastComplaintTime;
}
