/*
 * Carries two counts; the boxed Integer fields stay null until set.
 */
package com.example.demo.WXResultPak;

import lombok.Data;

@Data
public class WxSuccessNumResult {
    private Integer successNum;
    private Integer falNum;
}
