/*
 * Paged-query filter holding ids, a name, a list of pid values and a string time range.
 */
package com.example.demo.model;

import java.util.List;

import lombok.Data;

@Data
public class OperateQo extends PageQo{
    private Long oid;
    private Long pid;
    private String name;
    private List<Long> pids;
    private String timestart;
    private String timeend;
}
