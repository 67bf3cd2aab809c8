/*
 * Expiring-contract row with exactly the fields of the home repair row.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebHomeExpireContractResult extends WebHomeRepairResult {
}
