/*
 * Handles Shiro-based login and logout, gives fixed replies for requests without a login or a
 * role, and serves paged search and deletion of login records. Login hands the credentials to the
 * current Shiro subject, then loads the stored password entry to return the user's role and id.
 * The list endpoints turn one-based page parameters into a zero-based LoginQo, may narrow it to
 * user ids found by username, and pass it to LoginService. Deletion takes a single id or an id
 * list string.
 */
package com.example.demo.controller;

import com.example.demo.WebResultPak.WebLoginResult;
import com.example.demo.WebResultPak.WebResult;
import com.example.demo.entity.Password;
import com.example.demo.model.LoginQo;
import com.example.demo.service.LoginService;
import com.example.demo.service.PasswordService;
import com.example.demo.service.UserService;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;
import com.example.demo.util.StringUtil;

import java.util.List;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LoginController {
    private static Logger logger = LoggerFactory.getLogger(IndexController.class);

    @Autowired
    private PasswordService passwordService;

    @Autowired
    private UserService userService;

    @Autowired
    private LoginService loginService;

    @RequestMapping(value = "/notLogin")
    public WebResult notLogin() {
        WebResult result = new WebResult(0,"您尚未登陆！");
        return result;
    }

    @RequestMapping(value = "/notRole")
    public WebResult notRole() {
        WebResult result = new WebResult(0,"您没有权限！");
        return result;
    }

    @RequestMapping(value = "/web/login/logOut")
    public Result logout() {
        Subject subject = SecurityUtils.getSubject();
        // The principal is read before logout, since Shiro clears it from the subject once logout
        // runs.
        logger.error(" name : " + subject.getPrincipal() + " logout system");
        subject.logout();
        Result result = new Result();
        result.setStatus(ResultStatus.suc);
        result.setSuccessMsg("注销成功");
       return result;
    }

    @RequestMapping(value = "/web/login/getLoginData", method = RequestMethod.POST)
    public Result login(String username,String password){
        Subject subject = SecurityUtils.getSubject();
        UsernamePasswordToken token = new UsernamePasswordToken(username, password);
        // Shiro throws an AuthenticationException when the credentials are rejected, and it is not
        // caught here, so the lines below run only after a successful login.
        subject.login(token);
        Password password1 = passwordService.getPasswordByUsername(token.getUsername());
        Result result = new Result();
        result.setStatus(ResultStatus.suc);
        result.setSuccessMsg("登录成功");
        // The reply carries the submitted username plus the stored role and user id, never the
        // password.
        WebLoginResult loginResult = new WebLoginResult(username,password1.getRole(),password1.getUserid());
        result.setResult(loginResult);
        return result;
    }

    @RequestMapping(value = "/web/loginInfo/searchLoginList")
    public Result searchLoginList(Integer page_index, Integer page_size, Long pid, String username, String timestart, String timeend){
        // Pages arrive one-based and are stored zero-based, so page_index 3 with page_size 20
        // becomes page 2 of size 20. If either value is missing, both fall back to the first page
        // of 10, so a lone page_size is ignored.
        if (page_index != null && page_size != null){
            page_index -= 1;
        } else {
            page_index = 0;
            page_size = 10;
        }
        LoginQo loginQo = new LoginQo();
        loginQo.setPage(page_index);
        loginQo.setSize(page_size);
        loginQo.setTimestart(timestart);
        loginQo.setTimeend(timeend);
        loginQo.setPid(pid);

        // A username filter is first turned into user ids; if none match, the method returns no
        // data at once, without querying login records. The pid filter stays set alongside these
        // ids.
        if (username != null){
            List<Long> pids = userService.getUidsByUsername(username);
            if (pids == null || pids.size() <= 0){
                return new Result(ResultStatus.suc,"","没有数据");
            }
            loginQo.setPids(pids);
        }
        PageResult result = loginService.getLoginListByLoginQo(loginQo);
        Result result2 = null;
        // A total of zero gives a success with an empty string payload; otherwise the whole
        // PageResult is the payload.
        if (result.getTotalCount()==0){
            result2 = new Result(ResultStatus.suc,"","没有数据");
        } else result2 = new Result(ResultStatus.suc, result, "查询数据成功");
        return result2;
    }

    @RequestMapping("/web/loginInfo/getLoginList")
    public Result  getLoginList(Integer page_index, Integer page_size){
        // Uses the same paging defaults as searchLoginList, but sets no filters.
        if (page_index != null && page_size != null){
            page_index -= 1;
        } else {
            page_index = 0;
            page_size = 10;
        }
        LoginQo loginQo = new LoginQo();
        loginQo.setPage(page_index);
        loginQo.setSize(page_size);
        PageResult result = loginService.getLoginListByLoginQo(loginQo);
        Result result2 = null;
        if (result.getTotalCount()==0){
            result2 = new Result(ResultStatus.suc,"","没有数据");
        } else result2 = new Result(ResultStatus.suc, result, "查询数据成功");
        return result2;
    }

    @RequestMapping("/web/loginInfo/deleteLoginInfo")
    public Result deleteLoginInfo(Long lid , String lidlist){
        Result result2 = null;
        // With neither id given, the method fails with an empty payload.
        if (lid == null && lidlist == null){
            result2 = new Result(ResultStatus.fal, "记录删除失败，没有传递记录id");
            result2.setResult("");
            return result2;
        }

        // When both are supplied, lid wins and lidlist is ignored.
        if (lid != null){
            // A null return means the delete succeeded; any other string is used as the failure
            // message.
            String result = loginService.delete(lid);
            if(result == null) result2 = new Result(ResultStatus.suc, "", "删除记录成功");
            else {
                result2 = new Result(ResultStatus.fal, result);
                result2.setResult("");
            }
        }else {
            // The id list string is converted to Long ids and deleted in one call, with the same
            // null-means-success rule.
            List list = StringUtil.change2LongList(lidlist);
            String result = loginService.deleteList(list);
            if(result == null) result2 = new Result(ResultStatus.suc, "", "删除记录成功");
            else {
                result2 = new Result(ResultStatus.fal, result);
                result2.setResult("");
            }
        }
        return result2;
    }
}
