/*
 * Plain code-and-message answer, built only through its two-argument constructor.
 */
package com.example.demo.WebResultPak;

import lombok.Data;

@Data
public class WebResult {
    private int code;
    private String msg;

    public WebResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
