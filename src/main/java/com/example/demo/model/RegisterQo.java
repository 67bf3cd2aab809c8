/*
 * Register record filters by staff id or name, action, position and time range, plus paging.
 */
package com.example.demo.model;

import lombok.Data;

@Data
public class RegisterQo extends PageQo {
    private Long sid;
    private String sname;
    private String action;
    private String position;
    private String timestart;
    private String timeend;
}
