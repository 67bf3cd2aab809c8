/*
 * A complaint query filter that adds wid, seid and a string time range to PageQo's fields.
 */
package com.example.demo.model;

import lombok.Data;

@Data
public class ComplaintQo extends PageQo{
    private Long wid;
    private Long seid;
    private String timestart;
    private String timeend;
}
