/*
 * Login answer holding a status string and a company name.
 */
package com.example.demo.WXResultPak;

import lombok.Data;

@Data
public class WxPostLoginResult {
    private String status;
    private String company;
}
