/*
 * Serves GET /admin/getMessage, returning a success Result with a fixed message that tells the
 * caller they hold administrator rights.
 */
package com.example.demo.controller;

import com.example.demo.util.Result;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin")
public class AdminController {
    /**
     * A single Result kept in this field is refilled and returned on every call.
     */
    private Result result = new Result();

    @RequestMapping(value = "/getMessage", method = RequestMethod.GET)
    public Result getMessage() {
        result.setStatus("success");
        result.setResult("您拥有管理员权限，可以获得该接口的信息！");
        return result;
    }

}
