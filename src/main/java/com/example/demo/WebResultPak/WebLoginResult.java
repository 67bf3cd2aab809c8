/*
 * Web login answer with username, role and user id; because a constructor is written out, Lombok
 * adds no no-argument one.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebLoginResult {
    private String username;
    private String role;
    private Long userid;

    public WebLoginResult(String username, String role, Long userid) {
        this.username = username;
        this.role = role;
        this.userid = userid;
    }
}
