/*
 * Plain data holder whose package-private fields get @Data accessors.
 */
package com.example.demo.AndroidResultPak;

import lombok.Data;

@Data
public class AndroidServiceListResult {
    Long seid;
    String company;
    String expect_time;
    String service_type;
}
