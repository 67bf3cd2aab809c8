/*
 * Manages overtime check-in records, stored as Register rows whose action is
 * ResultStatus.jiabanqiandao, through RegisterService. The list and search endpoints always set
 * that action on the RegisterQo, so only these records come back, and they convert the 1-based
 * page to 0-based, defaulting to page 0 of size 10. A record is opened by add_Overtime with a
 * position, start time and employee id, and later closed by updateOvertime, which sets its end
 * time; the rid returned on creation is what the caller passes back for that second step. Deletion
 * accepts one rid or an id list, with a null service reply meaning success.
 */
package com.example.demo.controller;

import com.example.demo.config.LogAopAnnotation;
import com.example.demo.entity.Register;
import com.example.demo.model.RegisterQo;
import com.example.demo.service.RegisterService;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;
import com.example.demo.util.StringUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 加班签到控制器
 */
@RestController
@RequestMapping("/web/performance/worklate")
public class OvertimeController {

    @Autowired
    private RegisterService registerService;

    @RequestMapping("/overtimeList")
    public Result getOvertimeList(Integer page_index, Integer page_size) {
        // Both values are needed to page; e.g. page_index=2, page_size=15 queries page 1 of 15
        // rows, and any missing value resets both to page 0 of size 10.
        if (page_index != null && page_size != null) {
            page_index = page_index - 1;
        } else {
            page_index = 0;
            page_size = 10;
        }

        RegisterQo registerQo = new RegisterQo();
        registerQo.setPage(page_index);
        registerQo.setSize(page_size);
        // Fixing the action keeps register records of any other kind out of this list.
        registerQo.setAction(ResultStatus.jiabanqiandao);
        PageResult result = registerService.getRegisterListByRegisterQo(registerQo);
        Result response = null;
        if (result.getTotalCount() == 0) {
            response = new Result<>(ResultStatus.suc, "", "没有数据");
        } else {
            response = new Result<>(ResultStatus.suc, result, "查询加班打卡列表成功");
        }
        return response;
    }

    @LogAopAnnotation
    @RequestMapping("/deleteOvertime")
    public Result delete_Overtime(Long rid, String ridlist) {
        Result response;
        // rid takes precedence when both rid and ridlist are given.
        if (rid == null && ridlist == null) {
            response = new Result<>(ResultStatus.fal, "记录删除失败，没有传递加班记录id");
            response.setResult("");
            return response;
        }

        if (rid != null) {
            String result = registerService.delete(rid);
            if (result == null) {
                response = new Result<>(ResultStatus.suc, "", "删除加班记录成功");
            } else {
                response = new Result<>(ResultStatus.fal, result);
                response.setResult("");
            }
        } else {
            // Reached only when rid is null, so ridlist is non-null here.
            List<Long> list = StringUtil.change2LongList(ridlist);
            String result = registerService.deleteList(list);
            if (result == null) {
                response = new Result<>(ResultStatus.suc, "", "删除加班记录成功");
            } else {
                response = new Result<>(ResultStatus.fal, result);
                response.setResult("");
            }
        }

        return response;
    }

    @RequestMapping("/searchOvertime")
    public Result searchOvertime(Integer page_index, Integer page_size, Long sid, String name, String timestart, String timeend) {
        if (page_index != null && page_size != null) {
            page_index = page_index - 1;
        } else {

            page_index = 0;
            page_size = 10;
        }

        RegisterQo registerQo = new RegisterQo();
        registerQo.setPage(page_index);
        registerQo.setSize(page_size);
        registerQo.setTimestart(timestart);
        registerQo.setTimeend(timeend);

        // name and sid are passed to the query as given, null included; what a null filter means
        // is left to RegisterService.
        registerQo.setSname(name);
        registerQo.setSid(sid);
        registerQo.setAction(ResultStatus.jiabanqiandao);

        PageResult result = registerService.getRegisterListByRegisterQo(registerQo);
        Result response = null;
        if (result.getTotalCount() == 0) {
            response = new Result<>(ResultStatus.suc, "", "没有数据");
        } else {
            response = new Result<>(ResultStatus.suc, result, "查询加班打卡列表成功");
        }
        return response;
    }

    @LogAopAnnotation
    @RequestMapping("/addOvertime")
    public Result add_Overtime(String position, String timestart, Long sid) {
        Result response = null;
        // All three of position, timestart and sid are required; any one missing returns a failure
        // before anything is built.
        if (position == null || timestart == null || sid == null) {
            response = new Result<>(ResultStatus.fal, "添加加班记录失败，没有位置、时间、员工id");
            response.setResult("");
            return response;
        }

        Register register = new Register();
        register.setSid(sid);
        register.setAction(ResultStatus.jiabanqiandao);
        register.setPosition(position);
        register.setTimestart(timestart);
        // New records start with status ResultStatus.avl and no end time; timeend is filled in
        // later by updateOvertime.
        register.setStatus(ResultStatus.avl);

        // A null return from creat counts as an insert failure; otherwise the generated rid is the
        // payload, so the client can sign out against it.
        Register created = registerService.creat(register);
        if (created == null) {
            response = new Result<>(ResultStatus.fal, "加班签到添加失败，数据库添加错误");
            response.setResult("");
        } else {
            response = new Result<>(ResultStatus.suc, created.getRid(), "添加加班记录成功");
        }
        return response;
    }

    @RequestMapping("/updateOvertime")
    public Result updateOvertime(Long rid, String timeend) {
        Result response = null;
        if (rid == null || timeend == null) {
            response = new Result<>(ResultStatus.fal, "添加加班签退记录失败，没有传递记录id、签退时间");
            response.setResult("");
            return response;
        }

        Register register = registerService.get(rid);
        // The action check keeps this endpoint from writing an end time onto a register record of
        // another kind.
        if (register == null || !register.getAction().equals(ResultStatus.jiabanqiandao)) {
            // This failure reply, unlike the others in this controller, does not call
            // setResult("").
            response = new Result<>(ResultStatus.fal, "没有此记录");
            return response;
        }


        // Only timeend changes; every other field keeps the value just loaded by get.
        register.setTimeend(timeend);
        String error = registerService.update(register);
        if (error == null) {
            response = new Result<>(ResultStatus.suc, "", "加班签退成功");
        } else {
            response = new Result<>(ResultStatus.fal, error);
        }

        return response;
    }

}
