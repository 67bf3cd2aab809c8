/*
 * Staff search filters by name, code, email and phone, plus paging.
 */
package com.example.demo.model;

import lombok.Data;

@Data
public class UserQo extends PageQo {
    private String name;
    private String code;
    private String email;
    private String phone;
}
