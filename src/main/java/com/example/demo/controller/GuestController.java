/*
 * Guest endpoints under /guest. Two GET endpoints return fixed welcome and permission texts, and
 * two others start or pause the Quartz scheduler held by the injected SchedulerFactoryBean.
 * getMessage also starts the scheduler as a side effect.
 */
package com.example.demo.controller;

import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/guest")
public class GuestController {
    @Autowired
    private SchedulerFactoryBean bean2;

    @RequestMapping(value="/enter",method= RequestMethod.GET)
    public Result enter() throws Exception {
        Result result =new Result();
        // The status here is the literal string "success", while startQuartz uses
        // ResultStatus.suc.
        result.setStatus("success");
        result.setResult("欢迎进入，您的身份是游客");

        return result;
    }

    @RequestMapping(value="/getMessage",method=RequestMethod.GET)
    public Result getMessage() throws Exception {
        Result result =new Result();
        result.setStatus("success");
        result.setResult("您拥有获得该接口的信息的权限！");
        bean2.getScheduler().start();

        return result;
    }

    @RequestMapping("/startQuartz")
    public Result startQuartz() throws Exception {
        Result result =new Result();
        result.setStatus(ResultStatus.suc);
        result.setResult("开启定时任务成功");
        bean2.getScheduler().start();

        return result;
    }
    @RequestMapping("/stopQuartz")
    public Result stopQuartz() throws Exception {
        Result result =new Result();
        result.setStatus("success");
        result.setResult("暂停定时任务成功");
        // standby stops triggers from firing without shutting the scheduler down, so startQuartz
        // can resume it later.
        bean2.getScheduler().standby();

        return result;
    }

}
