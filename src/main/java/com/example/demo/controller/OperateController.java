/*
 * Serves paged queries and deletion of operation records over HTTP. Both list endpoints turn the
 * client's 1-based page number into a 0-based page in an OperateQo and pass it to OperateService,
 * then wrap the PageResult in a Result, answering an empty page with a success reply that carries
 * no data. The search endpoint first resolves a username to user ids through UserService and stops
 * early when none match. Deletion takes either one id or an id string that
 * StringUtil.change2LongList turns into ids, and treats a null string from the service as success
 * and any other string as the error message to send back.
 */
package com.example.demo.controller;

import com.example.demo.config.LogAopAnnotation;
import com.example.demo.model.OperateQo;
import com.example.demo.service.OperateService;
import com.example.demo.service.UserService;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;
import com.example.demo.util.StringUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OperateController {
    @Autowired
    private OperateService operateService;
    @Autowired
    private UserService userService;

    @RequestMapping("/web/operateInfo/searchOperateList")
    public Result searchOperateList(Integer page_index, Integer page_size, Long pid, String username, String timestart, String timeend) {
        // Paging is used only when both values arrive; e.g. page_index=3, page_size=20 queries
        // page 2 of size 20, while page_index=3 sent alone falls back to page 0 of size 10.
        if (page_index != null && page_size != null) {
            page_index = page_index - 1;
        } else {
            page_index = 0;
            page_size = 10;
        }

        OperateQo operateQo = new OperateQo();
        operateQo.setPage(page_index);
        operateQo.setSize(page_size);
        operateQo.setTimestart(timestart);
        operateQo.setTimeend(timeend);

        operateQo.setName(username);
        operateQo.setPid(pid);

        // A username is turned into the matching user ids, which go into pids; if none match, the
        // no-data reply is returned at once and OperateService is never queried.
        if(username != null){
            List<Long> pids = userService.getUidsByUsername(username);
            if(pids != null && pids.size() > 0){
                operateQo.setPids(pids);
            }else{
                return new Result<>(ResultStatus.suc, "", "没有数据");
            }
        }
        PageResult result = operateService.getOperateListByOperateQo(operateQo);
        Result response = null;
        // A zero total yields a success status with an empty payload instead of an empty page, so
        // callers must look at the payload, not the status, to detect that nothing matched.
        if (result.getTotalCount() == 0) {
            response = new Result<>(ResultStatus.suc, "", "没有数据");
        } else {
            response = new Result<>(ResultStatus.suc, result, "查询数据成功");
        }
        return response;
    }

    @RequestMapping("/web/operateInfo/getOperateList")
    public Result getOperateList(Integer page_index, Integer page_size) {
        if (page_index != null && page_size != null) {
            page_index = page_index - 1;
        } else {
            page_index = 0;
            page_size = 10;
        }

        OperateQo operateQo = new OperateQo();
        operateQo.setPage(page_index);
        operateQo.setSize(page_size);

        PageResult result = operateService.getOperateListByOperateQo(operateQo);
        Result response = null;
        if (result.getTotalCount() == 0) {
            response = new Result<>(ResultStatus.suc, "", "没有数据");
        } else {
            response = new Result<>(ResultStatus.suc, result, "查询数据成功");
        }
        return response;
    }

    @LogAopAnnotation
    @RequestMapping("/web/operateInfo/deleteOperateInfo")
    public Result delete_Operate(Long oid, String oidlist) {
        Result response = null;
        // At least one of oid and oidlist is required; when both are sent, oid wins and oidlist is
        // ignored.
        if (oid == null && oidlist == null) {
            response = new Result<>(ResultStatus.fal, "记录删除失败，没有传递记录id");
            response.setResult("");
            return response;
        }

        if (oid != null) {
            String result = operateService.delete(oid);
            if (result == null) {
                response = new Result<>(ResultStatus.suc, "", "删除记录成功");
            } else {
                response = new Result<>(ResultStatus.fal, result);
                response.setResult("");
            }
        } else {
            List<Long> list = StringUtil.change2LongList(oidlist);
            String result = operateService.deleteList(list);
            if (result == null) {
                response = new Result<>(ResultStatus.suc, "", "删除记录成功");
            } else {
                response = new Result<>(ResultStatus.fal, result);
                response.setResult("");
            }
        }

        return response;
    }
}
