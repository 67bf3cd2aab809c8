/*
 * An inspection query filter that adds iid, seid and a string time range to PageQo.
 */
package com.example.demo.model;

import lombok.Data;

@Data
public class InspectionQo extends PageQo{
    private Long iid;
    private Long seid;
    private String timestart;
    private String timeend;
}
