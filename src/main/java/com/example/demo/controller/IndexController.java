/*
 * Serves the /index page. Because the class is a plain @Controller, the returned string "index" is
 * treated as a view name for Spring MVC to resolve, not written as the response body.
 */
package com.example.demo.controller;

import com.example.demo.service.EquipmentService;
import com.example.demo.service.imp.UserServiceImp;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class IndexController {

    private static Logger logger = LoggerFactory.getLogger(IndexController.class);

    @Autowired
    UserServiceImp userService;

    @Autowired
    private EquipmentService equipmentService;


    @RequestMapping("/index")
    public String index(HttpServletRequest request){
        return "index";
    }
}
