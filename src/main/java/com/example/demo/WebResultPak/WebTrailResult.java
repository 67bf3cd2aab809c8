/*
 * Staff movement trail: whereabout id, staff id, name, code, phone, time and the track as a list
 * of Position points.
 */
package com.example.demo.WebResultPak;

import com.example.demo.entity.Position;

import java.util.List;

import lombok.Data;

@Data
public class WebTrailResult {
    private Long whid;
    private Long sid;
    private String name;
    private String code;
    private String phone;
    private String timestamp;
    private List<Position> position;
}
