/*
 * Turns a Shiro AccountException thrown from any controller into an ordinary failure Result whose
 * message is the exception's own message.
 */
package com.example.demo.controller;

import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;

import org.apache.shiro.authc.AccountException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class ExceptionController {

    @ExceptionHandler(value = {AccountException.class})//全局异常拦截
    public Result handleShiroException(Exception ex) {
        Result result=new Result(ResultStatus.fal, ex.getMessage());
        return result;
    }
}
