/*
 * A fault query filter that adds fid, serviceType, rid and eid to PageQo, with accessors from
 * Lombok.
 */
package com.example.demo.model;

import lombok.Data;

@Data
public class FaultQo extends PageQo{
    private Long fid;
    private Long serviceType;
    private Long rid;
    private Long eid;
}
