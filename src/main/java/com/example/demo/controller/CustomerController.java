/*
 * Serves the customer endpoints under /web/client: paged listing, filtered search, creation,
 * editing, deletion and a name autocomplete. Listing and search fill a CustomerQo with a
 * zero-based page and optional filters and pass it to CustomerService. Creation writes a Customer
 * and then a linked Password row keyed by the new cid, with the phone as username. Editing keeps
 * that Password username in step with a changed phone. Expected failures, such as a missing field,
 * come back as ResultStatus.fal results rather than exceptions.
 */
package com.example.demo.controller;

import com.example.demo.WebResultPak.WebCustomerSearchResult;
import com.example.demo.config.LogAopAnnotation;
import com.example.demo.entity.Customer;
import com.example.demo.entity.Password;
import com.example.demo.mapper.CustomerMapper2;
import com.example.demo.model.CustomerQo;
import com.example.demo.service.CustomerService;
import com.example.demo.service.PasswordService;
import com.example.demo.util.DateUtils;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;
import com.example.demo.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *  前端控制器
 * </p>
 */
@RestController
@RequestMapping("/web/client")
public class CustomerController {

    @Autowired
    private CustomerService customerService;
    @Autowired
    private PasswordService passwordService;
    /**
     * Only compeleteClientInfo uses this, for its direct SQL against t_customer.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * 查询客户列表
     * @param page_index
     * @param page_size
     * @return
     */
    @RequestMapping("/getClientsList")
    public Result getCustomersList(Integer page_index, Integer page_size) {

        // Clients send 1-based page numbers and the query object takes 0-based ones, so page 3
        // becomes 2. If either value is missing, both fall back to the first page of 10.
        if (page_index != null && page_size != null){
            page_index = page_index-1;
        } else {
            page_index = 0;
            page_size= 10;
        }
        CustomerQo customerQo =new CustomerQo();
        customerQo.setPage(page_index);
        customerQo.setSize(page_size);
        PageResult result = customerService.getCustomerListByCustomerQo(customerQo);
        Result result2 = null;
        // An empty match still reports success, but carries an empty string instead of a
        // PageResult.
        if (result.getTotalCount() == 0){
            result2 = new Result(ResultStatus.suc,"","没有数据");
            result2.setResult("");
        } else {
            result2 = new Result(ResultStatus.suc,result,"查询客户列表成功");
        }
        return result2;
    }

    /**
     * 条件查询客户列表
     * @param page_index
     * @param page_size
     * @return
     */
    @RequestMapping("/searchClients")
    public Result getsearchClients(Integer page_index,Integer page_size,String company,String address,String name,String legalperson){
        // Uses the same 1-based to 0-based conversion and defaults as getCustomersList.
        if (page_index != null && page_size != null){
            page_index = page_index-1;
        } else {
            page_index = 0;
            page_size= 10;
        }
        CustomerQo customerQo =new CustomerQo();
        customerQo.setPage(page_index);
        customerQo.setSize(page_size);
        // Null filter values are passed on unchanged.
        customerQo.setCompany(company);
        customerQo.setAddress(address);
        customerQo.setName(name);
        customerQo.setLegalperson(legalperson);
        PageResult result = customerService.getCustomerListByCustomerQo(customerQo);
        Result result2 = null;
        if (result.getTotalCount() == 0){
            result2 = new Result(ResultStatus.suc,"","没有数据");
        } else {
            result2 = new Result(ResultStatus.suc,result,"查询客户列表成功");
        }
        return result2;
    }


    /**
     * 添加客户
     * @return
     * @throws Exception
     */
    @LogAopAnnotation
    @Transactional
    @RequestMapping("/addClients")
    public Result add_Clients(String name, String phone, String email, String company,String address,String legalperson,String type,String remarks ) throws Exception {

        // Checks run in order: missing name, then phone format, then phone uniqueness. Each
        // failure returns at once with an empty payload.
        Result result2 = null;
        if (name == null){
            result2=new Result(ResultStatus.fal,"客户添加失败，密码，姓名不能为空");
            result2.setResult("");
            return result2;
        } else if (phone != null && StringUtil.isPhoneNum(phone)){

            // A duplicate phone is rejected before any write, so it reaches neither the customer
            // nor the Password table.
            if (customerService.phoneNumExist(phone)){
                result2=new Result(ResultStatus.fal,"客户添加失败，手机号已经存在了");
                result2.setResult("");
                return result2;
            } else {
                Customer customer =new Customer();
                customer.setName(name);
                customer.setPhone(phone);
                customer.setEmail(email);
                customer.setCompany(company);
                customer.setAddress(address);
                customer.setLegalperson(legalperson);
                customer.setRemarks(remarks);
                customer.setType(type);
                // Creation time is stored as the stamp string that DateUtils.dateToStamp produces
                // for the current moment.
                customer.setTimestamp(DateUtils.dateToStamp(new Date()));
                // A null from create is treated as a database failure. On success, the returned
                // Customer supplies the generated cid.
                Customer c2 = customerService.create(customer);
                if (c2 ==null){
                    result2=new Result(ResultStatus.fal,"客户添加失败，数据库添加错误");
                    result2.setResult("");
                } else {
                    Password p =new Password();
                    // Links the credentials row to the customer by the new cid. modify_Clients and
                    // delete_Clients use the same key to look it up.
                    p.setUserid(c2.getCid());
                    //客户不凭密码登录：存一个无人知道的随机密码的哈希
                    p.setPassword(passwordService.encrypt(UUID.randomUUID().toString()));
                    p.setRole("customer");
                    // The login username is the customer's phone, and modify_Clients rewrites it
                    // whenever the phone changes.
                    p.setUsername(customer.getPhone());
                    p.setUnionid("Unavailable");
                    // Under Spring's default rules, @Transactional rolls back only when an
                    // unchecked exception leaves the method. A returned failure result therefore
                    // does not by itself undo the customer insert above.
                    Password p2 = passwordService.create(p);
                    if (p2 ==null){
                        result2 =new Result(ResultStatus.fal,"添加客户密码失败");
                    } else {
                        result2 =new Result(ResultStatus.suc,"","添加客户成功");
                    }
                }
            }
        } else {
            // Reached when the phone is null or fails StringUtil.isPhoneNum.
            result2=new Result(ResultStatus.fal,"客户添加失败，手机号不正确");
            result2.setResult("");
            return result2;
        }
        return  result2;
    }


    /**
     *编辑客户
     */
    @LogAopAnnotation
    @RequestMapping("/modifyClients")
    public Result modify_Clients(Long cid,String name,String phone,String email,String company,String address,String legalperson,String type,String remarks,String founder){

        Result result2 = null;
        // cid is required. Every other field is optional, and only non-null values overwrite the
        // stored customer.
        if (cid == null){
            result2=new Result(ResultStatus.fal,"客户更新失败，没有传递客户cid");
            result2.setResult("");
            return result2;
        }
        // Loads the current record, so fields that were not sent are written back unchanged.
        Customer customer = customerService.getCustomerByCid(cid);
        //客户不存在
        if (customer == null){
            result2=new Result(ResultStatus.fal,"客户更新失败，没有此客户");
            result2.setResult("");
            return result2;
        }
        if (name != null) customer.setName(name);
        if (email != null) customer.setEmail(email);
        if (company != null) customer.setCompany(company);
        if (address != null) customer.setAddress(address);
        if (legalperson != null) customer.setLegalperson(legalperson);
        if (remarks != null) customer.setRemarks(remarks);
        if (type != null) customer.setType(type);
        if (founder != null) customer.setFounder(founder);
        // A valid phone change goes to both tables: the Password username first, then the customer
        // below. A missing or invalid phone is ignored and the old phone is kept.
        if (phone != null && StringUtil.isPhoneNum(phone)){
            Password p = passwordService.getPasswordByUserId(cid);
            p.setUsername(phone);
            customer.setPhone(phone);
            String r2 = passwordService.update(p);
            // A non-null string from update is an error message. Returning here happens before the
            // customer update, so the customer row is left as it was.
            if (r2 !=null){
                return new Result(ResultStatus.fal,r2);
            } else {
                // This interim result is always replaced by the outcome of the customer update
                // below.
                result2 =new Result(ResultStatus.suc,"","更新员工角色成功");
            }
        }
        // As with the password update, null means success and a string carries the error text.
        String c2 = customerService.update(customer);
        if (c2 !=null){
            result2 =new Result(ResultStatus.fal,c2);
            result2.setResult("");
        } else {
            result2 =new Result(ResultStatus.suc,"","更新客户成功");
        }

        return result2;
    }




    /**
     *删除客户
     */
    @Transactional
    @LogAopAnnotation
    @RequestMapping("/deleteClients")
    public Result delete_Clients(Long cid){
        Result result2 = null;
        if (cid == null){
            result2=new Result(ResultStatus.fal,"客户删除失败，没有传递客户cid");
            result2.setResult("");
            return result2;
        }
        Customer c = customerService.getCustomerByCid(cid);
        Password p = passwordService.getPasswordByUserId(cid);
        // Deletion requires both the customer and its Password row to exist. If either is missing,
        // the customer is reported as absent.
        if  (p != null && c != null){
            // Only customerService.delete is called from this method.
            customerService.delete(cid);
            result2 =new Result(ResultStatus.suc,"","删除客户成功");
            return result2;
        }//客户不存在
        else  {
            result2=new Result(ResultStatus.fal,"客户删除失败，没有此客户");
        }
        return result2;
    }

    /**
     * 填写客户信息自动补全功能
     * @return
     */
    @RequestMapping("/compeleteClientInfo")
    public Result compeleteClientInfo(String queryClientName){
        Result result2 = null;
        List<WebCustomerSearchResult> list = null;
        // Without a search term, the first ten customers are returned unfiltered.
        if (queryClientName == null){
            String sql = "select name,phone,cid from t_customer limit 0,10";
            list = jdbcTemplate.query(sql,new CustomerMapper2());
        } else {
            String sql = "select name,phone,cid from t_customer WHERE name Like ? limit 0,10";
            // The term is bound as a parameter and wrapped in % wildcards, so "li" matches any
            // name containing li. limit 0,10 caps the result at ten rows.
            list = jdbcTemplate.query(sql,new CustomerMapper2(),"%"+queryClientName+"%");
        }
        if (list != null && list.size() >0){
            // The row count serves as the total, with a fixed page 0 and size 10, because this
            // query never pages.
            result2 = new Result(ResultStatus.suc,new PageResult(list,list.size(),0,10),"查询客户成功");
        } else {
            // An empty match is a success with an empty string payload, the same as the list
            // endpoints.
            result2 = new Result(ResultStatus.suc,"","没有数据");
        }
        return result2;
    }



}
