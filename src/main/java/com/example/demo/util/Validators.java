/*
 * Phone number check that delegates to StringUtil.isPhoneNum.
 */
package com.example.demo.util;

public class Validators {

    public static boolean isPhone(String phone) {
        return StringUtil.isPhoneNum(phone);
    }
}
