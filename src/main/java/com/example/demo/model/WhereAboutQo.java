/*
 * Query object with string time bounds, a name, one sid, a list of sids and a position, extending
 * PageQo; Lombok supplies the accessors.
 */
package com.example.demo.model;

import java.util.List;

import lombok.Data;

@Data
public class WhereAboutQo extends PageQo {
    private String timestart;
    private String timeend;
    private String sname;
    private  Long sid;
    private List<Long> sids;
    private String position;
}
