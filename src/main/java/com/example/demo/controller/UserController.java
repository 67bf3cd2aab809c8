/*
 * Serves the HTTP endpoints under /web/staff that list, search, add, edit and delete staff, plus a
 * name lookup for autocomplete. Each staff member is stored as two records: a User profile, and a
 * Password record that holds the encrypted password, the role and a login username equal to the
 * phone number. Add and modify write both records and keep them in step through the User's sid.
 * Every endpoint answers with a Result whose status is suc or fal. The add, modify and delete
 * endpoints carry the logging annotation, while the lookup requires the Shiro admin role and reads
 * t_staff directly through JdbcTemplate.
 */
package com.example.demo.controller;

import com.example.demo.WebResultPak.WebStaffSearchResult;
import com.example.demo.config.LogAopAnnotation;
import com.example.demo.entity.Password;
import com.example.demo.entity.User;
import com.example.demo.mapper.StaffMapper;
import com.example.demo.model.UserQo;
import com.example.demo.service.PasswordService;
import com.example.demo.service.UserService;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;
import com.example.demo.util.StringUtil;

import java.util.List;

import org.apache.shiro.authz.annotation.RequiresRoles;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/web/staff")
public class UserController {
    @Autowired
    private UserService userService;

    @Autowired
    private PasswordService passwordService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * 获取所有的的员工信息
     */
    @RequestMapping(value = "/getStaffsList")
    public  Result getStaffsList(Integer page_index,Integer page_size) {
        // If either paging parameter is missing, both reset to the first page with 10 rows, so a
        // page_size sent without page_index is ignored; otherwise the client's 1-based page
        // becomes 0-based, e.g. page_index=3 turns into 2.
        if(page_index==null||page_size==null){
            page_index=0;
            page_size=10;
        }else{
            page_index=page_index-1;
        }

        UserQo userQo=new UserQo();
        userQo.setPage(page_index);
        userQo.setSize(page_size);

        // The query object carries only page and size, so no filter applies and every staff row is
        // counted.
        PageResult pageResult= userService.getUserListByUserQo(userQo);

        Result response = null;
        // An empty result still reports success, with an empty string as the payload.
        if (pageResult.getTotalCount()==0) {
            response = new Result(ResultStatus.suc,"","没有数据");
            response.setResult("");
        } else {
            response = new Result(ResultStatus.suc,pageResult,"查询员工列表成功");
        }
        return response;
    }

    /**
     * 搜索所有的员工信息
     */
    @RequestMapping(value = "/searchStaffs")
    public Result searchStaffs(Integer page_index,Integer page_size,String code,String name,String phone,String email){
        if(page_index==null||page_size==null){
            page_index=0;
            page_size=10;
        }else{
            page_index=page_index-1;
        }

        UserQo userQo=new UserQo();
        userQo.setPage(page_index);
        userQo.setSize(page_size);
        // Filter fields that are null are passed through as null.
        userQo.setCode(code);
        userQo.setName(name);
        userQo.setPhone(phone);
        userQo.setEmail(email);
        PageResult pageResult= userService.getUserListByUserQo(userQo);

        Result response = null;
        if (pageResult.getTotalCount()==0) {
            response = new Result(ResultStatus.suc,"","没有数据");
        } else {
            response = new Result(ResultStatus.suc,pageResult,"查询员工列表成功");
        }
        return response;
    }

    /**
     * 添加管理员工
     */
    @LogAopAnnotation
    @RequestMapping(value = "/addStaffs")
    public  Result add_Staffs(String name, String phone, String email, String code, String password, String role){
        Result response=null;
        // Checks run in this order (required fields, phone format, phone uniqueness), and the
        // first one that fails returns fal before anything is written.
        if(role==null||password==null||name==null){
            response = new Result(ResultStatus.fal,"员工添加失败，密码，角色，姓名不能为空");
            response.setResult("");
        }else if(phone==null||!StringUtil.isPhoneNum(phone)){
            response = new Result(ResultStatus.fal,"员工添加失败，手机号不正确");
            response.setResult("");
        }else if(userService.phoneNumExist(phone)) {
            response = new Result(ResultStatus.fal,"员工添加失败，手机号已经存在了");
            response.setResult("");
        }else{
            User customer = new User();
            customer.setName(name);
            customer.setPhone(phone);
            customer.setEmail(email);
            customer.setCode(code);

            // The User is created first because the Password record needs its generated sid; a
            // null return stops before any credentials are stored.
            User createdUser= userService.create(customer);

            if (createdUser == null) {
                response = new Result(ResultStatus.fal, "员工添加失败，数据库添加错误");
                response.setResult("");
            } else {
                Password passwordEntity=new Password();
                passwordEntity.setUserid(createdUser.getSid());
                // The password stored is the output of passwordService.encrypt, not the raw
                // request value.
                passwordEntity.setPassword(passwordService.encrypt(password));
                passwordEntity.setRole(role);
                // The login username is the phone number, so a later phone change must also update
                // this record.
                passwordEntity.setUsername(customer.getPhone());
                passwordEntity.setUnionid("Unavailable");

                Password createdPassword= passwordService.create(passwordEntity);
                if(createdPassword==null){
                    response = new Result(ResultStatus.fal, "添加员工密码失败");
                }else{
                    response = new Result(ResultStatus.suc, "", "添加员工成功");
                }
            }
        }

        return response;
    }

    /**
     * 编辑某个员工信息
     */
    @LogAopAnnotation
    @RequestMapping(value = "/modifyStaffs")
    public Result modify_Staffs(Long sid,String email,String code,String role,String name,String phone){
        Result response=null;
        if(sid==null){
            response = new Result(ResultStatus.fal, "员工更新失败，没有传递员工sid");
            response.setResult("");
        }else{
            User customer = userService.getUser(sid);
            if(customer==null){
                response = new Result(ResultStatus.fal, "员工更新失败，没有此员工");
                response.setResult("");
            }else if(phone!=null && (!StringUtil.isPhoneNum(phone) || !phone.equals(customer.getPhone()) && userService.phoneNumExist(phone))){
                response = new Result(ResultStatus.fal, "员工更新失败，手机号不正确或已经存在了");
                response.setResult("");
            }else {
                // flag records whether role or phone changed the Password record, so
                // passwordService.update runs only in that case.
                boolean flag=false;
                Password passwordEntity=passwordService.getPasswordByUserId(sid);
                if(role!=null) {
                    passwordEntity.setRole(role);
                    flag=true;
                }
                // A non-null phone reaching this point has already passed the format check, so
                // this branch runs whenever a phone was sent. It updates both the login username
                // and the profile phone.
                if(phone!=null && StringUtil.isPhoneNum(phone)){
                    passwordEntity.setUsername(phone);
                    flag=true;
                    customer.setPhone(phone);
                }
                if(flag) {
                    String passwordError = passwordService.update(passwordEntity);
                    if (passwordError != null) {
                        // A password update error returns at once, and the profile update below is
                        // skipped.
                        return new Result(ResultStatus.fal, passwordError);
                    } else {
                        response = new Result(ResultStatus.suc, "", "更新员工角色成功");
                    }
                }

                // The profile is saved when any profile field or the phone was sent, and its
                // message replaces the role-update message. If only role was sent, the reply is
                // the role success message; if nothing but sid was sent, the reply stays null.
                if(email!=null ||code!=null||name!=null||phone!=null) {
                    if (email != null) {
                        customer.setEmail(email);
                    }
                    if (code != null) {
                        customer.setCode(code);
                    }
                    if(name!=null){
                        customer.setName(name);
                    }

                    String error = userService.update(customer);
                    if (error != null) {
                        response = new Result(ResultStatus.fal, error);
                        response.setResult("");
                    } else {
                        response = new Result(ResultStatus.suc, "", "员工更新成功");
                        response.setResult("");
                    }
                }
            }

        }
        return response;
    }

    @LogAopAnnotation
    @RequestMapping(value = "/deleteStaffs")
    public Result delete_Staffs(Long sid){
        Result response=null;
        if(sid==null){
            response = new Result(ResultStatus.fal, "员工删除失败，没有传递员工sid");
            response.setResult("");
        }else{
            // A null return from delete means success; otherwise the returned text is sent to the
            // client as the failure message.
            String error=userService.delete(sid);
            if(error==null){
                response = new Result(ResultStatus.suc, "", "删除员工成功");
            }else {
                response = new Result(ResultStatus.fal, error);
                response.setResult("");
            }
        }
        return response;
    }

    @RequiresRoles(value = {"admin"})
    @RequestMapping(value = "/compeleteStaffInfo")
    public Result compeleteStaffInfo(String queryStaffName){
        Result response=null;
        List<WebStaffSearchResult> list=null;
        // With no name, this returns the first 10 rows of t_staff. With a name, it does a bound
        // substring match, e.g. a query of "abc" becomes "%abc%", and results are also capped at
        // 10.
        if(queryStaffName==null){
            String sql = "select name,phone,sid  from t_staff limit 0,10";
            list=  jdbcTemplate.query(sql,new StaffMapper());
        }else{
            String sql = "select name,phone,sid  from t_staff WHERE name Like ? limit 0,10" ;
            list = jdbcTemplate.query(sql, new StaffMapper(),new Object[] {"%"+queryStaffName+"%"});
        }
        if(list!=null&&list.size()>0){
            // The total passed to PageResult is the list size with page 0 and size 10, so it never
            // exceeds 10.
            response =new Result(ResultStatus.suc,new PageResult(list,list.size(),0,10),"查询员工成功");
        }else{
            // Unlike the list endpoints, an empty lookup reports fal status.
            response =new Result(ResultStatus.fal,"没有数据");
        }
        return response;
    }
}
