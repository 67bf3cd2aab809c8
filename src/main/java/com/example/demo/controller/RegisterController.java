/*
 * Exposes HTTP endpoints for attendance punch records: paged listing and searching of check-in
 * records, deleting one or several records, adding a check-in and recording its sign-out time.
 * Each endpoint builds a query object or entity from request parameters, passes it to
 * RegisterService, and wraps the outcome in a Result with a status, a payload and a message. Page
 * numbers arrive one-based and are shifted to zero-based before querying. When either paging
 * parameter is missing, both fall back to the first page of ten.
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

@RestController
@RequestMapping("/web/performance/attendance")
public class RegisterController {

    @Autowired
    private RegisterService registerService;

    /**
     * Filters by employee id, name and a time range, passed unchanged (possibly null) into the
     * query object. The action is fixed so that only check-in records match.
     */
    @RequestMapping(value = "/searchPunch")
    public Result getsearchPunch(Integer page_index, Integer page_size, Long sid, String name, String timestart, String timeend){
        // Paging values are used only when both are present. For example, page_index 3 with
        // page_size 20 becomes page 2 of size 20, while a request giving only page_size falls back
        // to page 0 of size 10.
        if(page_index != null && page_size != null){
            page_index = page_index-1;
        }else{
            page_index = 0;
            page_size = 10;
        }
        RegisterQo registerQo = new RegisterQo();
        registerQo.setPage(page_index);
        registerQo.setSize(page_size);
        registerQo.setTimestart(timestart);
        registerQo.setTimeend(timeend);
        registerQo.setSname(name);
        registerQo.setSid(sid);
        registerQo.setAction("签到");

        PageResult result = registerService.getRegisterListByRegisterQo(registerQo);
        Result response = null;
        // An empty result still reports success, but with an empty-string payload instead of the
        // PageResult.
        if(result.getTotalCount() == 0){
            response = new Result(ResultStatus.suc,"","没有数据");
        }else{
            response = new Result(ResultStatus.suc,result,"查询打卡列表成功");
        }
        return response;
    }

    /**
     * Same flow as the search endpoint without any filters, so every check-in record is paged.
     */
    @RequestMapping(value = "/punchList")
    public Result getpunchList(Integer page_index, Integer page_size){
        if(page_index != null && page_size != null){
            page_index = page_index-1;
        }else{
            page_index = 0;
            page_size = 10;
        }
        RegisterQo registerQo = new RegisterQo();
        registerQo.setPage(page_index);
        registerQo.setSize(page_size);
        registerQo.setAction("签到");

        PageResult result = registerService.getRegisterListByRegisterQo(registerQo);
        Result response = null;
        if(result.getTotalCount() == 0){
            response = new Result(ResultStatus.suc,"","没有数据");
        }else{
            response = new Result(ResultStatus.suc,result,"查询打卡列表成功");
        }
        return response;
    }

    @LogAopAnnotation
    @RequestMapping(value = "/deletePunch")
    public Result delete_Punch(Long rid,String ridlist){
        Result response = null;
        if(rid == null && ridlist == null){
            response = new Result(ResultStatus.fal,"记录删除失败，没有传递记录id");
            response.setResult("");
            return response;
        }
        if(rid != null){
            // The service signals success with a null return and failure with an error message,
            // which becomes the failure text.
            String error = registerService.delete(rid);
            if(error == null){
                response = new Result(ResultStatus.suc,"","删除记录成功");
            }
            else {
                response = new Result(ResultStatus.fal,error);
                response.setResult("");
            }
        }else{
            List list = StringUtil.change2LongList(ridlist);
            String error = registerService.deleteList(list);
            if(error == null){
                response = new Result(ResultStatus.suc,"","删除记录成功");
            }
            else {
                response = new Result(ResultStatus.fal,error);
                response.setResult("");
            }
        }
        return response;
    }

    /**
     * Position, start time and employee id are all required. The new record is stamped with the
     * check-in action and the available status.
     */
    @RequestMapping(value = "/addPunch")
    public Result addPunch(String position,String timestart,Long sid){
        Result response = null;
        if(position != null && timestart != null &&sid != null){
            Register register = new Register();
            register.setSid(sid);
            register.setAction(ResultStatus.qiandao);
            register.setPosition(position);
            register.setTimestart(timestart);
            register.setStatus(ResultStatus.avl);
            Register created = registerService.creat(register);
            // creat returns null when the insert did not produce a record. On success the payload
            // is the generated rid rather than the whole record.
            if(created == null){
                response = new Result(ResultStatus.fal,"签到记录添加失败，数据库添加错误");
                response.setResult("");
            }else{
                response = new Result(ResultStatus.suc,created.getRid(),"添加员工成功");
            }
            return response;
        }
        response = new Result(ResultStatus.fal,"添加打卡记录失败，没有位置、时间、员工id");
        response.setResult("");
        return response;
    }

    @RequestMapping(value = "/updatePunch")
    public Result updatePunch(Long rid,String timeend){
        Result response = null;
        if(rid != null && timeend != null){
            Register register = registerService.get(rid);
            // Only records whose action equals the check-in constant can be signed out. A missing
            // record and a record with any other action both get the same failure message.
            if(register != null && register.getAction().equals(ResultStatus.qiandao)){
                register.setTimeend(timeend);
                // As with delete, a null return from update means success and any other value is
                // the error text.
                String updateError = registerService.update(register);
                if(updateError == null){
                    response = new Result(ResultStatus.suc,"","签退成功");
                }else{
                    response = new Result(ResultStatus.fal,updateError);
                }
            }else {
                response = new Result(ResultStatus.fal,"没有此记录");
            }
            return response;
        }
        response = new Result(ResultStatus.fal,"添加签退记录失败，没有传递记录id、签退时间");
        response.setResult("");
        return response;
    }

}
