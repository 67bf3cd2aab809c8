/*
 * Extends Spring Boot's default error body with extra fields. errorMsg is built from the default
 * status, error and path values, so a 404 on /x yields "errorcode = 404 msg = Not Found why = /x".
 */
package com.example.demo.config;

import java.util.Map;

import org.springframework.boot.web.servlet.error.DefaultErrorAttributes;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.WebRequest;

@Component
public class MyErrorAttributes extends DefaultErrorAttributes {

    @Override
    public Map<String, Object> getErrorAttributes(WebRequest webRequest, boolean includeStackTrace) {

        Map<String, Object> map1 = super.getErrorAttributes(webRequest, includeStackTrace);
        map1.put("status2", "failure");
        map1.put("result", "");
        String erromsg = "errorcode = " + map1.get("status") + " msg = " + map1.get("error") + " why = " + map1.get("path");
        map1.put("errorMsg", erromsg);
        map1.put("successMsg", "");
        return map1;
    }

}
