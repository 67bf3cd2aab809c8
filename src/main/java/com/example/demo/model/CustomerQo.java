/*
 * Customer search filters on top of PageQo's paging.
 */
package com.example.demo.model;

import lombok.Data;

@Data
public class CustomerQo extends PageQo {
    private String company;
    private String name;
    private String legalperson;
    private String address;
}
