/*
 * Paged-query filter with three ids, jieduan and a string time range.
 */
package com.example.demo.model;

import lombok.Data;

@Data
public class RepairQo extends PageQo{
    private Long rid;
    private Long cid;
    private Long eid;
    private Long jieduan;
    private String timestart;
    private String timeend;
}
