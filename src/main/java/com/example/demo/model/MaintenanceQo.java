/*
 * Filter fields for a paged query: two ids and a string time range.
 */
package com.example.demo.model;

import lombok.Data;

@Data
public class MaintenanceQo extends PageQo{
    private Long mid;
    private Long seid;
    private String timestart;
    private String timeend;
}
