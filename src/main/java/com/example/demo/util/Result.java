/*
 * Generic JSON envelope: a status plus either errorMsg, set by the two-argument constructor, or a
 * result and successMsg, set by the three-argument one.
 */
package com.example.demo.util;

import lombok.Data;

@Data
public class Result<T> {
    private String status;
    private T result;
    private String errorMsg;
    private String successMsg;

    public Result() {
    }

    public Result(String status, String errorMsg) {
        this.status = status;
        this.errorMsg = errorMsg;
    }

    public Result(String status, T result, String successMsg) {
        this.status = status;
        this.result = result;
        this.successMsg = successMsg;
    }
}
