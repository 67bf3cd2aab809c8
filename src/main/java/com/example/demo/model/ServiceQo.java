/*
 * Paged-query filter pairing single ids with list forms (jieduans, sids, oids), plus service_type
 * and a string time range.
 */
package com.example.demo.model;

import java.util.List;

import lombok.Data;

@Data
public class ServiceQo extends PageQo{
    private Long seid;
    private Long oid;
    private Long sid;
    private Long jieduan;
    private List<Long> jieduans;
    private List<Long> sids;
    private List<Long> oids;
    private Long service_type;
    private String timestart;
    private String timeend;
}
