/*
 * An equipment query filter that adds eid, pid, code and oid to PageQo, plus the list fields
 * equips and pids.
 */
package com.example.demo.model;

import java.util.List;

import lombok.Data;

@Data
public class EquipmentQo extends PageQo{
    private Long eid;
    private Long pid;
    private String code;
    private Long oid;
    private List<Long> equips;
    private List<Long> pids;
}
