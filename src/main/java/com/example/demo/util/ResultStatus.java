/*
 * Shared status strings for results and availability, plus two sign-in labels.
 */
package com.example.demo.util;

public class ResultStatus {

    public static String suc = "success";
    public static String fal = "failure";
    public static String avl = "available";
    public static String unavl = "unavailable";
    public static String qiandao = "签到";
    public static String jiabanqiandao = "加班签到";
}
