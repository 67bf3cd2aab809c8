/*
 * Query object carrying a tid filter and string start and end times on top of PageQo's fields;
 * Lombok generates the accessors.
 */
package com.example.demo.model;

import lombok.Data;

@Data
public class SystemdQo extends PageQo {
    private Long tid;
    private String timestart;
    private String timeend;
}
