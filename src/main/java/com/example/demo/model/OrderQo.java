/*
 * Paged-query filter holding ids, text fields and two string time ranges, one of them for expiry.
 */
package com.example.demo.model;

import java.util.List;

import lombok.Data;

@Data
public class OrderQo extends PageQo{
    private Long oid;
    private Long cid;
    private Long sid;
    private String name;
    private String insurance;
    private String position;
    private String timeType;
    private String number;
    private String timestart;
    private String timeend;
    private String expire_timestart;
    private String expire_timeend;
    /**
     * Starts as the string "false" rather than null, and keeps that value unless a caller sets
     * another.
     */
    private String isExpire = "false";
    private List<Long> cids;

}
