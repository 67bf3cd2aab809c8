/*
 * Contract for customer records: create, update with a String result, lookups by id, name, or
 * phone plus name, deletion, a phone existence check, a filtered paged listing, and an id search
 * by name.
 */
package com.example.demo.service;

import com.example.demo.entity.Customer;
import com.example.demo.model.CustomerQo;
import com.example.demo.util.PageResult;

import java.util.List;

public interface CustomerService {
    Customer create(Customer customer);

    String update(Customer customer);

    Customer getCustomerByCid(Long id);

    Customer getCustomerByname(String name);

    Customer getCustomerByphoneAndname(String phone,String name);
    //根据用户id删除用户的客户信息，相应的用户账号信息也要一起删除
    void delete(Long id);

    //判断传进来的手机号对应的客户是否存在
    boolean phoneNumExist(String phone);

    PageResult getCustomerListByCustomerQo(CustomerQo customer);

    List<Long> getCidsByCustomerName(String cname);
}
