/*
 * Device summary for the WeChat side: code, type, model, facturer and fault text.
 */
package com.example.demo.WXResultPak;

import lombok.Data;

@Data
public class WxEquimentResult {
    private String code;
    private String type;
    private String model;
    private String facturer;
    private String fault;
}
