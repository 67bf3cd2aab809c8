/*
 * Login answer that adds the openid to the inherited status and company.
 */
package com.example.demo.WXResultPak;

import lombok.Data;

@Data
public class WxGetLoginResult extends WxPostLoginResult {
    private String openid;
}
