/*
 * Serves movement-trail records: paged listing, search by employee attributes and time range, and
 * deletion by id. WhereAboutService supplies a page of WhereAbout records. Each record is turned
 * into a WebTrailResult with the matching user's name, code and phone from UserService, and its
 * position string is converted by StringUtil.string2Positions. A new PageResult is then built
 * around that list while keeping the service's total count and the zero-based paging values.
 * Search narrows the employee ids by code, name and phone, one after another, keeping only ids
 * matched by every filter given.
 */
package com.example.demo.controller;

import com.example.demo.WebResultPak.WebTrailResult;
import com.example.demo.entity.User;
import com.example.demo.entity.WhereAbout;
import com.example.demo.model.WhereAboutQo;
import com.example.demo.service.UserService;
import com.example.demo.service.WhereAboutService;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;
import com.example.demo.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/web/performance/trail")
public class TrailController {

    @Autowired
    private WhereAboutService whereAboutService;

    @Autowired
    private UserService userService;

    @RequestMapping(value = "/getTrailList")
    public Result getTrailList(Integer page_index, Integer page_size){
        // Paging values are used only when both are present; otherwise page 0 with size 10 is
        // used.
        if(page_index != null && page_size != null){
            page_index = page_index-1;
        }else{
            page_index = 0;
            page_size = 10;
        }
        WhereAboutQo whereAboutQo = new WhereAboutQo();
        whereAboutQo.setPage(page_index);
        whereAboutQo.setSize(page_size);
        PageResult whereAboutPage = whereAboutService.getWhereAboutListByWhereAboutQo(whereAboutQo);
        List<WhereAbout> list = whereAboutPage.getListData();
        List<WebTrailResult> resultlist = new ArrayList<>();

        Result response = null;
        // An empty page reports success with an empty-string payload.
        if(list == null || list.size() == 0){
            return new Result(ResultStatus.suc,"","没有数据");
        }
        // One user lookup per record. If no user is found, name, code and phone stay unset, but
        // the record is still returned.
        for(int i = 0;i<list.size();i++){
            WebTrailResult temp = new WebTrailResult();
            WhereAbout s = list.get(i);
            User u = userService.getUser(s.getSid());
            if(u!=null){
                temp.setName(u.getName());
                temp.setCode(u.getCode());
                temp.setPhone(u.getPhone());
            }
            temp.setWhid(s.getWhid());
            temp.setSid(s.getSid());
            temp.setTimestamp(s.getTimestamp());
            temp.setPosition(StringUtil.string2Positions(s.getPosition()));
            resultlist.add(temp);
        }
        // The total comes from the service's page, so it counts all matching records, not just
        // this page's list.
        response = new Result(ResultStatus.suc,new PageResult(resultlist,whereAboutPage.getTotalCount(),page_index,page_size),"查询踪迹列表成功");
        return response;
    }

    @RequestMapping(value = "/searchTrail")
    public Result searchTrail(Integer page_index,Integer page_size,String name,String code,String phone,String timestart,String timeend){
        if(page_index != null && page_size != null){
            page_index = page_index-1;
        }else{
            page_index = 0;
            page_size = 10;
        }
        WhereAboutQo whereAboutQo = new WhereAboutQo();
        whereAboutQo.setPage(page_index);
        whereAboutQo.setSize(page_size);
        whereAboutQo.setTimeend(timeend);
        whereAboutQo.setTimestart(timestart);
        // The code filter runs first. An empty id list ends the request with a no-data success
        // before any trail query.
        if (code != null) {
            List<Long> sids = userService.getUidsByUserCode(code);
            if(sids == null||sids.size()<=0){
                return new Result(ResultStatus.suc,"","没有数据");
            }
            whereAboutQo.setSids(sids);
        }

        if (name != null) {
            List<Long> sids = userService.getUidsByUsername(name);
            // retainAll keeps only ids also matched by earlier filters. For example, code giving
            // [1,2,3] and name giving [2,3,4] leaves [2,3]; an empty intersection returns no-data.
            if(whereAboutQo.getSids() != null) sids.retainAll(whereAboutQo.getSids());
            if(sids == null||sids.size()<=0){
                return new Result(ResultStatus.suc,"","没有数据");
            }
            whereAboutQo.setSids(sids);
        }

        if (phone != null) {
            List<Long> sids = userService.getUidsByUserPhone(phone);
            if(whereAboutQo.getSids() != null) sids.retainAll(whereAboutQo.getSids());
            if(sids == null||sids.size()<=0){
                return new Result(ResultStatus.suc,"","没有数据");
            }
            whereAboutQo.setSids(sids);
        }

        // When none of code, name or phone is given, sids is never set on the query object, and
        // only the time range and paging apply.
        PageResult whereAboutPage = whereAboutService.getWhereAboutListByWhereAboutQo(whereAboutQo);
        List<WhereAbout> list = whereAboutPage.getListData();
        List<WebTrailResult> resultlist = new ArrayList<>();

        Result response = null;
        if(list == null||list.size() == 0){
            return new Result(ResultStatus.suc,"","没有数据");
        }
        for(int i = 0;i<list.size();i++){
            WebTrailResult temp = new WebTrailResult();
            WhereAbout s = list.get(i);
            User u = userService.getUser(s.getSid());
            if(u!=null){
                temp.setName(u.getName());
                temp.setCode(u.getCode());
                temp.setPhone(u.getPhone());
            }
            temp.setWhid(s.getWhid());
            temp.setSid(s.getSid());
            temp.setTimestamp(s.getTimestamp());
            temp.setPosition(StringUtil.string2Positions(s.getPosition()));
            resultlist.add(temp);
        }
        response = new Result(ResultStatus.suc,new PageResult(resultlist,whereAboutPage.getTotalCount(),page_index,page_size),"查询踪迹列表成功");
        return response;
    }

    @RequestMapping(value = "/deleteTrail")
    public Result deleteTrail(Long whid){
        Result response = null;
        // Only a missing id is rejected.
        if(whid == null){
            response = new Result(ResultStatus.fal,"删除失败，没有传递的id");
            response.setResult("");
            return response;
        }
        // The outcome of delete is not examined, so success is reported whenever a whid is
        // supplied.
        whereAboutService.delete(whid);
        return new Result(ResultStatus.suc,"","删除成功");
        
    }
}
